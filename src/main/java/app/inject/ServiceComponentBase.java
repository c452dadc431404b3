package app.inject;

/** The component of a service: what InjectedService injects its fields from. */
public interface ServiceComponentBase {
}
