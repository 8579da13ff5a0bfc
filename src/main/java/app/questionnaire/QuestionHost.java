/*
 * QuestionnaireFragment's getQuestion returns null until setQuestion has been called.
 */
package app.questionnaire;

import altefen.studies.jalvifen.repository.backend.models.Question;

/** A session page that shows one question of the questionnaire. */
public interface QuestionHost {
    Question getQuestion();
}
