/*
 * Converts questionnaire models to org.json forms through their Moshi adapters: the adapter writes
 * a JSON string, which JSONObject parses back.
 */
package app.json

import altefen.studies.jalvifen.repository.backend.models.Question
import altefen.studies.jalvifen.repository.backend.models.QuestionJsonAdapter
import altefen.studies.jalvifen.repository.backend.models.Questionnaire
import altefen.studies.jalvifen.repository.backend.models.QuestionnaireJsonAdapter
import com.squareup.moshi.Moshi
import org.json.JSONObject

/**
 * A new Moshi and adapter are built on every call.
 */
fun Question.toJson(): JSONObject = JSONObject(QuestionJsonAdapter(Moshi.Builder().build()).toJson(this))

fun Questionnaire.toMap(): Map<String, Any?> = JSONObject(QuestionnaireJsonAdapter(Moshi.Builder().build()).toJson(this)).toMap()

/**
 * Shallow: only top-level keys become entries, and nested objects and arrays stay as JSONObject
 * and JSONArray values.
 */
private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { opt(it) }
