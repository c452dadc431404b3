package data;

/** Entry point of the activity component for the data layer; the component implements it. */
public interface DataEntryPoint {
}
