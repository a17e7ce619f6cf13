/*
 * Holds the geometry and drawing settings of one brush stroke as plain mutable fields, with no
 * logic of its own. EditState.copy duplicates a stroke by calling each setter with the matching
 * getter. A field added here must also be added there, or copies made there will lose it.
 */
package com.renlazo.photobackground.utils;

public class BrushStroke {
    /**
     * Nothing here clamps or checks values; ranges for opacity, scale, rotation, blendMode and
     * shape are whatever callers set.
     */
    private float x, y, width, height;
    private float rotation;
    private boolean flipped;
    private int blendMode;
    private float scale;
    private float opacity;
    private float offsetX, offsetY;
    private boolean eraser;
    private int shape;
    private float cursorSize, cursorOffset;

    /**
     * Sets only the position. Every other field keeps its default of zero or false, so opacity and
     * scale also start at 0.
     */
    public BrushStroke(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Starts with every field at zero or false; EditState.copy uses this form and then fills each
     * field through the setters.
     */
    public BrushStroke() {

    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public int getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public float getCursorSize() {
        return cursorSize;
    }

    public void setCursorSize(float cursorSize) {
        this.cursorSize = cursorSize;
    }

    public float getCursorOffset() {
        return cursorOffset;
    }

    public void setCursorOffset(float cursorOffset) {
        this.cursorOffset = cursorOffset;
    }
}
