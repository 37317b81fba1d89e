/*
 * Holds a skin bitmap, converts the 64x32 layout to 64x64, and draws overlay regions over base
 * regions as chosen by a bitmask. Both constructors go through setSkin, which stores the bitmap,
 * upgrades a legacy size and renders once if nothing has been rendered yet. renderLayers copies
 * selected source rectangles onto their targets in a fresh 64x64 bitmap. getFrontView builds and
 * caches a flat 96x192 front image from those renders. The layerMask field is shared state that
 * rendering reads and toggleLayer flips.
 */
package com.miravo.mcgoggles.library;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class SkinTexture {
    /**
     * Single-bit flags ORed into layerMask. For example, head plus body is 1 | 2 = 3.
     */
    public static int OVERLAY_HEAD = 1;
    public static int OVERLAY_BODY = 2;
    public static int OVERLAY_LEFT_ARM = 4;
    public static int OVERLAY_RIGHT_ARM = 16;
    public static int OVERLAY_LEFT_LEG = 32;
    public static int OVERLAY_RIGHT_LEG = 64;

    /**
     * Each SOURCE rectangle is drawn onto its TARGET in renderLayers, with coordinates given as
     * left, top, right, bottom. For the head, the 32x16 area starting at x 32 covers the 32x16
     * area at the origin.
     */
    public static Rect HEAD_OVERLAY_SOURCE = new Rect(32,0,64,16);
    public static Rect HEAD_OVERLAY_TARGET = new Rect(0, 0, 32, 16);

    public static Rect BODY_OVERLAY_SOURCE = new Rect(16,32,40,48);
    public static Rect BODY_OVERLAY_TARGET = new Rect(16,16,40,32);

    public static Rect LEFT_ARM_OVERLAY_SOURCE = new Rect(48,48,64,64);
    public static Rect LEFT_ARM_OVERLAY_TARGET = new Rect(32,48,48,64);

    public static Rect RIGHT_ARM_OVERLAY_SOURCE = new Rect(40,32,56,48);
    public static Rect RIGHT_ARM_OVERLAY_TARGET = new Rect(40,16,56,32);

    public static Rect LEFT_LEG_OVERLAY_SOURCE = new Rect(0,48,16,64);
    public static Rect LEFT_LEG_OVERLAY_TARGET = new Rect(16,48,32,64);

    public static Rect RIGHT_LEG_OVERLAY_SOURCE = new Rect(0,32,16,48);
    public static Rect RIGHT_LEG_OVERLAY_TARGET = new Rect(0,16,16,32);

    /**
     * The skin after any legacy upgrade. It is null until setSkin receives a non-null bitmap.
     */
    private Bitmap skinBitmap = null;
    /**
     * Set by renderLayers whenever it composes a new bitmap. setSkin renders only while this is
     * null.
     */
    private Bitmap renderedBitmap = null;
    /**
     * By default only the head overlay is on.
     */
    public int layerMask = OVERLAY_HEAD;
    /**
     * Cache for getFrontView. Once set it is returned as is, and neither setSkin nor toggleLayer
     * clears it.
     */
    private Bitmap frontView = null;

    public SkinTexture(Bitmap skin){
        this.setSkin(skin);
    }

    public SkinTexture(Bitmap skin,int layerMask){
        // The mask is set before setSkin so that the first render already uses it.
        this.layerMask = layerMask;
        this.setSkin(skin);
    }

    /**
     * True only for the old 64x32 format: width 64 and height 32.
     */
    private boolean isLegacySize(){
        return skinBitmap.getHeight() == 32 && skinBitmap.getWidth() == 64;
    }

    /**
     * Copies the 64x32 skin into the top half of a new 64x64 bitmap. It then fills the lower
     * left-arm area from the right arm at (40,16)-(56,32) and the left-leg area from the right leg
     * at (0,16)-(16,32).
     */
    private void upgradeLegacyLayout(){
        Bitmap upgradedSkinBitmap = Bitmap.createBitmap(64, 64, getSkin().getConfig());
        Canvas canvas = new Canvas(upgradedSkinBitmap);
        try {
            canvas.drawBitmap(this.getSkin(), 0, 0, null);
            canvas.drawBitmap(this.getSkin(), new Rect(40,16,56,32), LEFT_ARM_OVERLAY_TARGET, null);
            canvas.drawBitmap(this.getSkin(), new Rect(0,16,16,32), LEFT_LEG_OVERLAY_TARGET, null);
        }finally{
            // This sits in finally, so the new bitmap replaces the skin even if a draw throws. The
            // nested setSkin sees 64x64, which is not legacy, so the upgrade happens only once.
            this.setSkin(upgradedSkinBitmap);
        }
    }

    public Bitmap getSkin(){
        return this.skinBitmap;
    }


    /**
     * When the field layerMask is zero, the stored skin itself is returned and renderedBitmap is
     * left unchanged. Otherwise the parameter's bits choose the overlays; for example, mask 3
     * draws the head and body overlays over a full copy of the skin.
     */
    public Bitmap renderLayers(int layerMask){
        Bitmap renderedSkin = null;
        if (this.layerMask==0){
            renderedSkin = getSkin();
        }else {
            // In this branch the output is always 64x64, matching the upgraded layout.
            renderedSkin = Bitmap.createBitmap(64, 64, getSkin().getConfig());
            Canvas canvas = new Canvas(renderedSkin);
            try {
                canvas.drawBitmap(getSkin(), 0, 0, null);
                // Each test is true only when that flag's bit is set in the parameter, so flags
                // can be combined in any order.
                if ((OVERLAY_HEAD & layerMask) == OVERLAY_HEAD) {
                    canvas.drawBitmap(getSkin(), HEAD_OVERLAY_SOURCE, HEAD_OVERLAY_TARGET, null);
                }
                if ((OVERLAY_BODY & layerMask) == OVERLAY_BODY) {
                    canvas.drawBitmap(getSkin(), BODY_OVERLAY_SOURCE, BODY_OVERLAY_TARGET, null);
                }
                if ((OVERLAY_LEFT_ARM & layerMask) == OVERLAY_LEFT_ARM) {
                    canvas.drawBitmap(getSkin(), LEFT_ARM_OVERLAY_SOURCE, LEFT_ARM_OVERLAY_TARGET, null);
                }
                if ((OVERLAY_RIGHT_ARM & layerMask) == OVERLAY_RIGHT_ARM) {
                    canvas.drawBitmap(getSkin(), RIGHT_ARM_OVERLAY_SOURCE, RIGHT_ARM_OVERLAY_TARGET, null);
                }
                if ((OVERLAY_LEFT_LEG & layerMask) == OVERLAY_LEFT_LEG) {
                    canvas.drawBitmap(getSkin(), LEFT_LEG_OVERLAY_SOURCE, LEFT_LEG_OVERLAY_TARGET, null);
                }
                if ((OVERLAY_RIGHT_LEG & layerMask) == OVERLAY_RIGHT_LEG) {
                    canvas.drawBitmap(getSkin(), RIGHT_LEG_OVERLAY_SOURCE, RIGHT_LEG_OVERLAY_TARGET, null);
                }
            }finally {

                // Records the composed bitmap even if a draw throws.
                this.renderedBitmap = renderedSkin;
            }

        }
        return renderedSkin;
    }

    /**
     * A null skin is stored with no further work. For a legacy skin, the render already happens
     * inside the nested setSkin call made by upgradeLegacyLayout, so the outer check then finds
     * renderedBitmap set.
     */
    public void setSkin(Bitmap skin){
        this.skinBitmap = skin;
        if (skin != null) {
            if (isLegacySize()) {
                upgradeLegacyLayout();
            }
            // Rendering here happens only before any earlier render has composed a bitmap.
            if (this.renderedBitmap == null) {
                this.renderedBitmap = renderLayers(this.layerMask);
            }
        }

    }
    /**
     * Needs a non-null skin. Front faces of the rendered skin are placed on a 16x32 canvas, the
     * left limbs mirrored, and the result is scaled and cached.
     */
    public Bitmap getFrontView(){
        if (this.frontView != null){
            return this.frontView;
        }
        this.frontView = Bitmap.createBitmap(16,32,this.getSkin().getConfig());
        Canvas canvas = new Canvas(this.frontView);
        //front of head
        canvas.drawBitmap(renderLayers(this.layerMask), new Rect(8,8,16,16),new Rect(4,0,12,8),null);
        //front of right arm
        canvas.drawBitmap(renderLayers(this.layerMask),new Rect(44,20,48,32),new Rect(0,8,4,20),null);
        //front of body
        canvas.drawBitmap(renderLayers(this.layerMask),new Rect(20,20,28,32),new Rect(4,8,12,20),null);
        //front of right leg
        canvas.drawBitmap(renderLayers(this.layerMask),new Rect(4,20,8,32),new Rect(4,20,8,32),null);
        //front of left arm, mirrored
        Bitmap armStrip = Bitmap.createBitmap(4,12,this.frontView.getConfig());
        // The left arm front at (36,52)-(40,64) is copied into its own 4x12 strip so it can be
        // mirrored separately.
        Canvas armCanvas = new Canvas(armStrip);
        armCanvas.drawBitmap(renderLayers(this.layerMask),new Rect(36,52,40,64),new Rect(0,0,4,12),null);
        Matrix flippedArmMatrix = new Matrix();
        // A scale of -1 on x mirrors the strip horizontally.
        flippedArmMatrix.setScale(-1, 1);
        flippedArmMatrix.postTranslate(0, armStrip.getWidth());
        Bitmap armBitmap = Bitmap.createBitmap(armStrip, 0, 0, armStrip.getWidth(), armStrip.getHeight(), flippedArmMatrix, true);
        // Placed at x 12 to 16, rows 8 to 20, to the right of the body.
        canvas.drawBitmap(armBitmap,new Rect(0,0,4,12),new Rect(12,8,16,20),null);
        //front of left leg, mirrored
        Bitmap legStrip = Bitmap.createBitmap(4,12,this.frontView.getConfig());
        Canvas legCanvas = new Canvas(legStrip);
        legCanvas.drawBitmap(renderLayers(this.layerMask),new Rect(20,52,24,64),new Rect(0,0,4,12),null);
        Matrix flippedLegMatrix = new Matrix();
        flippedLegMatrix.setScale(-1, 1);
        flippedLegMatrix.postTranslate(0, legStrip.getWidth());
        Bitmap legBitmap = Bitmap.createBitmap(legStrip, 0, 0, legStrip.getWidth(), legStrip.getHeight(), flippedLegMatrix, true);
        // Placed at x 8 to 12, rows 20 to 32, beside the right leg at x 4 to 8.
        canvas.drawBitmap(legBitmap,new Rect(0,0,4,12),new Rect(8,20,12,32),null);
        // A factor of 6 in each direction turns 16x32 into 96x192, and filter false keeps hard
        // pixel edges.
        this.frontView = Bitmap.createScaledBitmap(this.frontView, 96, 192, false);
        return this.frontView;
    }

    /**
     * XOR flips only the given bits: with mask 1, toggling 2 gives 3 and toggling 1 gives 0. The
     * change appears only after a new renderLayers call.
     */
    public void toggleLayer(int layerToToggle){
        this.layerMask = this.layerMask ^ layerToToggle;
    }
    /**
     * Each check tests its single bit in the field layerMask.
     */
    public Boolean isHeadOverlayEnabled(){
        return (this.layerMask & OVERLAY_HEAD) == OVERLAY_HEAD;
    }
    public Boolean isBodyOverlayEnabled(){
        return (this.layerMask & OVERLAY_BODY) == OVERLAY_BODY;
    }
    public Boolean isLeftArmOverlayEnabled(){
        return (this.layerMask & OVERLAY_LEFT_ARM) == OVERLAY_LEFT_ARM;
    }
    public Boolean isRightArmOverlayEnabled(){
        return (this.layerMask & OVERLAY_RIGHT_ARM) == OVERLAY_RIGHT_ARM;
    }
    public Boolean isLeftLegOverlayEnabled(){
        return (this.layerMask & OVERLAY_LEFT_LEG) == OVERLAY_LEFT_LEG;
    }
    public Boolean isRightLegOverlayEnabled(){
        return (this.layerMask & OVERLAY_RIGHT_LEG) == OVERLAY_RIGHT_LEG;
    }
}
