package app.classref;

import types.KotlinType;

import base.AbstractValue;

/**
 * Value wrapper tagged {Transient} in its string form; the second base argument is always null.
 */
public final class TransientValue extends AbstractValue {

    public TransientValue(KotlinType value) {
        super(value, null);
    }

    @Override
    public final String toString() {
        return "{Transient} : " + this.getValue();
    }

}
