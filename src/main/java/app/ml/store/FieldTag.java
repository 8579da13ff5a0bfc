/*
 * An empty annotation type; its Class object is the key of every FieldTag property map the
 * encoders build.
 */
package app.ml.store;

public @interface FieldTag {
}
