package valbetix.pionetechs.com.versaconcierge.utilities.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view laid over the camera preview, handed to the VisionImageProcessor with each frame.
 */
public class GraphicOverlay extends View {

    /**
     * The context-and-attributes constructor lets layouts inflate this view from XML.
     */
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
