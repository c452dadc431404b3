package app.inject;

/** A service component that injects the members of the service it belongs to. */
public interface MemberInjector extends ServiceComponentBase {
}
