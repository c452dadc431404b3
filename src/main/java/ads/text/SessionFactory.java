package ads.text;

import core.CallableMember;
import elements.Element;
import kotlin.Pair;

import java.util.ArrayList;

public interface SessionFactory extends CallableMember {
    /**
     * The ArrayList is raw, so its element type is never checked.
     */
    SessionFactory create(Element nativeEventHandler, ArrayList scriptEventHandler, Element provider, Pair pair);
}
