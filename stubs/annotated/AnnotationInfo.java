// Stand-in for the annotation record that serialization.Defaults keeps an empty array of (Jackson internals under an
// unidentified name): an annotation found on a member; no members are called.
package annotated;

public final class AnnotationInfo {
}
