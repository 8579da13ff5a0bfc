package utils

import altefen.studies.jalvifen.repository.backend.models.Tester
import altefen.studies.jalvifen.repository.backend.models.TesterJsonAdapter
import app.adapters.MoshiConverters

/** The tester stored as JSON in the preferences; null when the text does not parse. */
fun Tester.fromJson(json: String): Tester? = runCatching { TesterJsonAdapter(MoshiConverters.moshi).fromJson(json) }.getOrNull()
