// Stands in for a library function type R8 merged into app/capture/CallbackDispatcher (not
// served in that form): maps one value to another.
package function;

public interface Mapper {
    Object apply(Object input);
}
