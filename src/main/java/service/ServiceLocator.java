package service;

/** Marks the container that outlives configuration changes (Hilt's retained component). */
public interface ServiceLocator {
}
