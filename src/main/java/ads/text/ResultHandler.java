package ads.text;

/**
 * Adds no members beyond those of the parent interface.
 */
public interface ResultHandler extends support.ThumbnailService {
}
