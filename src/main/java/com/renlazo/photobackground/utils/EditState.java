package com.renlazo.photobackground.utils;

import java.util.Vector;

/**
 * A snapshot of the editor: stroke layers, canvas bounds and a scale.
 */
public class EditState {

    private Vector<BrushStroke> layers;
    private CanvasLayer bounds;
    private float scale;

    public CanvasLayer getBounds() {
        return bounds;
    }

    public void setBounds(CanvasLayer bounds) {
        this.bounds = bounds;
    }

    public void setLayers(Vector<BrushStroke> layers) {
        this.layers = layers;
    }

    public Vector<BrushStroke> getLayers() {
        return layers;
    }

    /**
     * Deep copy. Each stroke and the bounds are new objects, so later edits to this state leave
     * the copy unchanged. layers and bounds must be set first, or this throws
     * NullPointerException.
     */
    public EditState copy() {
        EditState editState = new EditState();

        Vector<BrushStroke> strokes = new Vector<>();
        for (int i = 0; i < layers.size(); i++) {
            BrushStroke b = new BrushStroke();
            b.setWidth(layers.get(i).getWidth());
            b.setHeight(layers.get(i).getHeight());
            b.setX(layers.get(i).getX());
            b.setY(layers.get(i).getY());
            b.setRotation(layers.get(i).getRotation());
            b.setFlipped(layers.get(i).isFlipped());
            b.setBlendMode(layers.get(i).getBlendMode());
            b.setScale(layers.get(i).getScale());
            b.setOpacity(layers.get(i).getOpacity());
            strokes.add(b);
        }
        editState.setLayers(strokes);

        CanvasLayer canvasLayer = new CanvasLayer();
        canvasLayer.setHeight(bounds.getHeight());
        canvasLayer.setWidth(bounds.getWidth());
        canvasLayer.setX(bounds.getX());
        canvasLayer.setY(bounds.getY());
        editState.setBounds(canvasLayer);

        editState.setScale(scale);
        return editState;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
