package app.classref;

import types.KotlinType;

/**
 * Anything that can hand back a KotlinType through getValue.
 */
public interface TransientSource {
    KotlinType getValue();
}
