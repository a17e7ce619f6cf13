/*
 * Groups the editor's stroke list, canvas rectangle and resize value so that a whole state can be
 * duplicated through copy into new objects.
 */
package com.renlazo.photobackground.utils;

import java.util.Vector;

/**
 * A snapshot of the editor: stroke layers, canvas bounds and a resize value.
 */
public class EditState {

    /**
     * The setters keep the caller's objects by reference; only copy breaks that sharing.
     */
    private Vector<BrushStroke> layers;
    private CanvasLayer bounds;
    private float resizeValue;

    public CanvasLayer getCanvasLayer() {
        return bounds;
    }

    public void setCanvasLayer(CanvasLayer bounds) {
        this.bounds = bounds;
    }

    public void setBrushStrokes(Vector<BrushStroke> layers) {
        this.layers = layers;
    }

    public Vector<BrushStroke> getBrushStrokes() {
        return layers;
    }

    /**
     * Builds a deep copy: a new list of new strokes, a new rectangle and the same resize value.
     * The stroke list and the canvas rectangle must both be set first, or reading them throws a
     * NullPointerException.
     */
    public EditState copy() {
        EditState editState = new EditState();

        Vector<BrushStroke> strokes = new Vector<>();
        // Each BrushStroke field is copied by hand, so this block must name every field
        // BrushStroke has. The order of the strokes is kept.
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
            b.setOffsetX(layers.get(i).getOffsetX());
            b.setOffsetY(layers.get(i).getOffsetY());
            b.setEraser(layers.get(i).isEraser());
            b.setShape(layers.get(i).getShape());
            b.setCursorSize(layers.get(i).getCursorSize());
            b.setCursorOffset(layers.get(i).getCursorOffset());
            strokes.add(b);
        }
        editState.setBrushStrokes(strokes);

        CanvasLayer canvasLayer = new CanvasLayer();
        canvasLayer.setHeight(bounds.getHeight());
        canvasLayer.setWidth(bounds.getWidth());
        canvasLayer.setX(bounds.getX());
        canvasLayer.setY(bounds.getY());
        editState.setCanvasLayer(canvasLayer);

        editState.setResizeValue(resizeValue);
        return editState;
    }

    public void setResizeValue(float resizeValue) {
        this.resizeValue = resizeValue;
    }
}
