// Stand-in for library code R8 merged into app.core.CoreUtils (origin unidentified); only what CoreUtils uses.
package services;

public interface Service {
}
