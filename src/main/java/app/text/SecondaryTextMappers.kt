package app.text

/** The second result of the reset screen comes from the same request as the first. */
object SecondaryTextMappers {
    val secondaryTextMapper = PrimaryTextMappers.primaryTextMapper
}
