package download;

/** The component of the download service. */
public interface ServiceComponent {
}
