package service;

/** Marks a component whose providers a service or activity may look up. */
public interface ServiceHandle {
}
