// Stand-in for library code R8 merged into app.core.CoreUtils (origin unidentified); only what CoreUtils uses.
package services;

public class ServiceHolder {
    public final Object service;

    public ServiceHolder(Object service) {
        this.service = service;
    }
}
