package gen;

import dagger.hilt.internal.GeneratedComponent;

/** Marks a component of the app's graph, so that EntryPoints can cast it to an entry point. */
public interface ComponentEntryPoint extends GeneratedComponent {
}
