/*
 * Wraps a Kotlin type as a receiver value with null passed as the second constructor argument; its
 * string form is a fixed label followed by the type.
 */
package app.classref;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue;

public final class TransientValue extends AbstractReceiverValue {

    public TransientValue(KotlinType value) {
        super(value, null);
    }

    @Override
    public final String toString() {
        return "{Transient} : " + this.getType();
    }

}
