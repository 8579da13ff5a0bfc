// Stand-in for constraintlayout-core's LinearSystem under the member names R8 left in
// app.http.FirebaseSettingsLoader (the real members it reads are not public): object variables and fixed equalities.
package n0;

import java.util.IdentityHashMap;
import java.util.Map;

public final class d_2 {
    private final Map<Object, i_2> variables = new IdentityHashMap<>();

    /** createObjectVariable: one variable per anchor. */
    public i_2 l(Object anchor) {
        i_2 variable = variables.get(anchor);
        if (variable == null) {
            variable = new i_2(anchor);
            variables.put(anchor, variable);
        }
        return variable;
    }

    /** addEquality(variable, value): fixes the variable at the value. */
    public void e(i_2 variable, int value) {
        variable.value = value;
        variable.fixed = true;
    }
}
