/*
 * Small helpers that parse a stored tester, map dial numbers to kind names, and tell whether a
 * session is live.
 */
package utils

import altefen.studies.jalvifen.repository.backend.models.Session
import altefen.studies.jalvifen.repository.backend.models.Tester
import altefen.studies.jalvifen.repository.backend.models.TesterJsonAdapter
import app.adapters.MoshiConverters

/** The tester stored as JSON in the preferences; null when the text does not parse. */
fun Tester.fromJson(json: String): Tester? = runCatching { TesterJsonAdapter(MoshiConverters.moshi).fromJson(json) }.getOrNull()

/** The dial kind names SessionFragment picks the interaction by; unknown numbers are "continuous". */
fun dialTypeName(type: Int): String =
    listOf("continuous", "discrete", "clap", "discrete4", "discrete4circle", "custom", "noDial").getOrElse(type - 1) { "continuous" }

/**
 * A missing mobileInfo or a missing isLive both count as not live.
 */
fun isLiveSession(session: Session): Boolean = session.mobileInfo?.isLive == true
