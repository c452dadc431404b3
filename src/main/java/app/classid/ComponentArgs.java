package app.classid;

/** The application component and service container that a view-model component is built from. */
public final class ComponentArgs {
    public final Object appComponent;

    public final Object serviceContainer;

    public ComponentArgs(Object appComponent, Object serviceContainer) {
        this.appComponent = appComponent;
        this.serviceContainer = serviceContainer;
    }
}
