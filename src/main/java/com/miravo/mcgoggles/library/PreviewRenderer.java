package com.miravo.mcgoggles.library;

import android.opengl.GLSurfaceView;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Definition of a GL Renderer.
 */
class PreviewRenderer implements GLSurfaceView.Renderer {

    /**
     * Every callback here runs on the GL thread and reads and writes scene state on the activity.
     * The renderer keeps almost nothing of its own.
     */
    final PreviewActivity activity;

    @SuppressWarnings({"unused"})
    private long startTime;

    float lastScale, lastRotation, lastAnimTime;

    public PreviewRenderer(PreviewActivity preview) {
        super();
        this.activity = preview;
        startTime = System.currentTimeMillis();
        lastAnimTime = 0;
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        // Runs resetView once per change of selected skin or refreshModel request. Both are synced
        // first so the next frame doesn't repeat it.
        if (activity.displayedSkinIndex != activity.selectedSkinIndex || activity.refreshModel == true) {
            activity.refreshModel = false;
            activity.displayedSkinIndex = activity.selectedSkinIndex;
            resetView(0);
        }

        // Scale and rotation steps are applied before drawing so this frame already shows them.
        updateModel(activity.model);

        // frameBuffer exists here because GLSurfaceView calls onSurfaceChanged before the first
        // onDrawFrame.
        activity.frameBuffer.a(activity.backgroundColor);
        activity.world.a(activity.frameBuffer);
        activity.world.b(activity.frameBuffer);
        activity.frameBuffer.f();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // Alpha is 0 here. The per-frame colour comes from activity.backgroundColor.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        // On resize or surface recreation the previous frameBuffer gets c() before it is replaced
        // by one sized to the new width and height.
        if (activity.frameBuffer != null)
            activity.frameBuffer.c();
        activity.frameBuffer = new com.b.a.l(gl, width, height);
        // initScene builds the world only while it is null, so later size changes keep the loaded
        // model and camera.
        initScene();
    }

    /**
     * Passes the skin texture name to the model when the displayed skin changes
     */
    private void resetView(int faceIndex) {
        // Rebinds the model to whatever loadModel last registered under skinTextureName.
        activity.model.b(PreviewActivity.skinTextureName);
    }

    /**
     * Eases p() toward baseScale * zoomLevel by scaleStep per frame, then applies spin or drag
     * rotation. Example: target 2.0, p 1.9, step 0.05 gives 1.95, then 2.0.
     */
    private void updateModel(com.b.a.aj model) {
        float animDelta = activity.baseScale * activity.zoomLevel;
        if (activity.animateScale == true) {
            // Easing runs only while p() differs from defaultScale.
            if(model.p() != activity.defaultScale) {
                if (model.p() > animDelta) {
                    model.d( model.p() - activity.scaleStep);
                    // Snaps to the target once within 0.0005. An overshoot also gives a negative
                    // difference that passes, so the value never oscillates.
                    if ((model.p() - animDelta) < .0005) {
                        model.d(animDelta);
                    }
                }
                // Checked after the shrink branch. Once snapped to animDelta, this branch is
                // skipped.
                if (model.p() < animDelta) {
                    model.d( model.p() + activity.scaleStep);
                    if ((animDelta - model.p()) < .0005) {
                        model.d(animDelta);
                    }
                }
            }
        } else {
            // Without animation the scale jumps straight to defaultScale.
            if (model.p() != activity.defaultScale) {
                model.d((float) activity.defaultScale);
            }
        }

        if (lastScale != activity.pendingRotationX) {
            lastScale = activity.pendingRotationX;
        }

        if (lastRotation != activity.spinVelocity) {
            lastRotation = activity.spinVelocity;
        }

        // A released fling keeps spinning, with spinDecay pulling the velocity toward zero each
        // frame. Example: 0.01 with decay 0.002 gives 0.008, 0.006, 0.004, 0.002, then 0.
        if ( activity.spinVelocity != 0 && !activity.touching) {
            if (activity.spinVelocity < 0.0) {
                activity.spinVelocity = activity.spinVelocity + activity.spinDecay;
                // Zeroing inside ±0.00025 stops the decay from stepping past zero and reversing
                // the spin.
                if (activity.spinVelocity > -.00025) {
                    activity.spinVelocity = 0;
                }
                activity.model.b(activity.spinVelocity);
            } else {
                activity.spinVelocity = activity.spinVelocity - activity.spinDecay;
                if (activity.spinVelocity < .00025) {
                    activity.spinVelocity = 0;
                }
                activity.model.b(activity.spinVelocity);
            }
        } else {
            // While touching or not spinning, the accumulated drag pendingRotationY is applied
            // once and cleared so no delta repeats.
            activity.model.b(activity.pendingRotationY);
            activity.pendingRotationY = 0;
        }

        if ( activity.pendingRotationX != 0) {

            if (activity.displayMode.equals(DisplayMode.HEADCRAFT) && !activity.touching) {
                activity.model.a(activity.pendingRotationX);
            } else {
                activity.model.a(activity.pendingRotationX);
            }
            // Cleared so the same delta isn't applied again next frame.
            activity.pendingRotationX = 0;
        }

    }
    /**
     * Load model based on model selected with a given skin
     */
    private void loadModel() {
        // Rebuilds texture and model for the current category and displayMode, then adds the model
        // to world. An IOException from opening assets is printed and the method returns.
        if (activity.model != null) {
            activity.world.a(activity.model.j());
        }
        try {
            // If the name is already registered (d() above -1), b() runs first so the new texture
            // goes in under the same name.
            if (com.b.a.ax.a().d(PreviewActivity.skinTextureName) > -1) {
                com.b.a.ax.a().b(PreviewActivity.skinTextureName);
            }

            Skin2 defaultSkin = SkinManager.getInstance(activity.getApplicationContext()).defaultSkin;
            com.b.a.av texture = null;

            // Items use true for both the constructor and a(). Every other branch passes false and
            // calls c().
            switch (activity.category) {
                case ImportSkins:
                    if (activity.displayMode.equals(DisplayMode.PAPERCRAFT)) {
                        texture = new com.b.a.av(defaultSkin.getHolder().getSkinBitmap(defaultSkin.getHolder().skinIndex), false);
                        texture.c();
                    } else {
                        if (activity.displayMode.equals(DisplayMode.HEADCRAFT)) {
                            texture = new com.b.a.av(defaultSkin.withBoxTexture(defaultSkin.getHolder().getSkinBitmap(defaultSkin.getHolder().skinIndex)), false);
                            texture.c();
                        }
                    }
                    break;
                case Popular:
                    if (activity.displayMode.equals(DisplayMode.PAPERCRAFT)) {
                        texture = new com.b.a.av(defaultSkin.getHolder().getSkinBitmap(defaultSkin.getHolder().skinIndex), false);
                        texture.c();
                    } else if (activity.displayMode.equals(DisplayMode.HEADCRAFT)) {
                        texture = new com.b.a.av(defaultSkin.withBoxTexture(defaultSkin.withBoxTexture(defaultSkin.getHolder().getSkinBitmap(defaultSkin.getHolder().skinIndex))), false);
                        texture.c();
                    } else if (activity.displayMode.equals(DisplayMode.SKINBROWSER)) {
                        texture = new com.b.a.av(defaultSkin.getHolder().getSkinBitmap(defaultSkin.getHolder().skinIndex), false);
                        texture.c();
                    }
                    break;
                case Items:
                    texture = new com.b.a.av(defaultSkin.getItemBitmap(), true);
                    texture.a(true);
                    break;
                case Blocks:
                    texture = new com.b.a.av(defaultSkin.getBlockBitmap(), false);
                    texture.c();
                    break;
                default:
                    if (activity.displayMode.equals(DisplayMode.PAPERCRAFT)) {
                        texture = new com.b.a.av(defaultSkin.getHolder().getSkinBitmap(defaultSkin.getHolder().skinIndex), false);
                        texture.c();
                    } else if (activity.displayMode.equals(DisplayMode.HEADCRAFT)) {
                        texture = new com.b.a.av(defaultSkin.withBoxTexture(defaultSkin.withBoxTexture(defaultSkin.getHolder().getSkinBitmap(defaultSkin.getHolder().skinIndex))), false);
                        texture.c();
                    } else if (activity.displayMode.equals(DisplayMode.SKINBROWSER)) {
                        texture = new com.b.a.av(defaultSkin.getHolder().getSkinBitmap(defaultSkin.getHolder().skinIndex), false);
                        texture.c();
                    }
                    break;
            }

            texture.a(false);

            com.b.a.ax.a().a(PreviewActivity.skinTextureName, texture);

            // HEADCRAFT always uses the box model. Other modes pick the asset pair by category
            // ordinal, so modelNames needs one base name per ContentCategory in declaration order.
            if (activity.displayMode.equals(DisplayMode.HEADCRAFT)) {
                activity.model = com.b.a.aj.a(com.b.a.af.a(activity.getResources().getAssets().open("real_3d_box_64bit.obj"),
                        activity.getResources().getAssets().open("real_3d_box_64bit.obj.mtl"), 20.0f));
            } else {
                if (activity.displayMode.equals(DisplayMode.PAPERCRAFT)) {
                    activity.model = com.b.a.aj.a(com.b.a.af.a(activity.getResources().getAssets().open(activity.modelNames[activity.category.ordinal()] + ".obj"),
                            activity.getResources().getAssets().open(activity.modelNames[activity.category.ordinal()] + ".obj.mtl"), 20.0f));
                } else {
                    if (activity.displayMode.equals(DisplayMode.SKINBROWSER)) {
                        activity.model = com.b.a.aj.a(com.b.a.af.a(activity.getResources().getAssets().open(activity.modelNames[activity.category.ordinal()] + ".obj"),
                                activity.getResources().getAssets().open(activity.modelNames[activity.category.ordinal()] + ".obj.mtl"), 20.0f));
                    }
                }
            }

            resetView(defaultSkin.getHolder().skinIndex);
            // Starts at 25 × baseScale. updateModel then eases p() toward baseScale × zoomLevel.
            activity.model.d(25.0f * activity.baseScale);
            activity.model.a(activity.modelTexture);


            activity.model.a(activity.world.b());
            activity.model.h();
            // Fixed starting pose: -90° with r(), then -30° via b(). Both angles are converted to
            // radians.
            activity.model.a(activity.model.r(), (float)Math.toRadians(-90));
            activity.model.b((float) Math.toRadians(-30));
            activity.model.a(com.b.a.at.a(1.0f, 1.0f, 1.0f));
            if (activity.displayMode.equals(DisplayMode.HEADCRAFT)) {
                activity.model.b(com.b.a.at.a(0.5f, 0.5f, 0.0f));
            }
            // Added to world last, after texture, pose and vectors are set.
            activity.world.b(activity.model);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the camera screen components for initial use
     */
    public void initScene() {
        // Runs only the first time. loadModel must finish before the camera is placed and
        // onSceneReady is called.
        if (activity.world == null) {
            activity.world = new com.b.a.bd();
            activity.world.a(200, 200, 200);
            loadModel();
            com.b.a.f camera = activity.world.b();
            if (activity.displayMode.equals(DisplayMode.HEADCRAFT)) {
                // Camera value passed with 2: HEADCRAFT -310, Items -150, Blocks -250, otherwise
                // -450. HEADCRAFT is checked first, so it wins over category.
                camera.a(2, -310.0f);
                camera.a(.2f);
            } else if (activity.category.equals(ContentCategory.Items)) {
                camera.a(2, -150.0f);
            } else if (activity.category.equals(ContentCategory.Blocks)){
                camera.a(2, -250.0f);
            } else {
                camera.a(2, -450.0f);
            }

            activity.onSceneReady();
            com.b.a.a.b.a();
        }
    }

}
