package app.viewmodel;

/** Entry point of the view-model component that holds one provider per view model. */
public interface ViewModelMapEntryPoint {
}
