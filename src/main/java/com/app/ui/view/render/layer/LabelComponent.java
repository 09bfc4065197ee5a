package com.app.ui.view.render.layer;

import app.observable.geom.Point2;
import app.observable.geom.Size;

/**
 * Where a label's text sits and how big it is.
 */
public class LabelComponent {
    public Point2 location;
    public Size size;
}
