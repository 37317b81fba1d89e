/*
 * Renders a 3D skin model for PreviewActivity on a GLSurfaceView, using that activity's fields as
 * shared state that it both reads and writes. onSurfaceChanged replaces the frame buffer at the
 * new size and calls initScene. initScene builds the world, loads the texture and model, and
 * places the camera, but only while the activity has no world yet. On each onDrawFrame the
 * renderer first rebinds the texture when the skin index changed or refreshModel is set.
 * updateModel then eases the scale, applies spin or drag rotation, and consumes and resets dragX,
 * dragY and moveX before the frame is drawn.
 */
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
     * Holds the model, world, frame buffer, scale settings and input values that every method here
     * reads and writes; this class keeps no scene objects of its own.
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

        // A new selectedSkinIndex or a set refreshModel triggers one rebind. Copying the index and
        // clearing the flag first keeps later frames from repeating it. The 0 passed to resetView
        // is never read.
        if (activity.displayedSkinIndex != activity.selectedSkinIndex || activity.refreshModel) {
            activity.refreshModel = false;
            activity.displayedSkinIndex = activity.selectedSkinIndex;
            resetView(0);
        }

        // Scale and rotation are updated before drawing, so this frame already shows them.
        updateModel(activity.model);

        // Draws with the frame buffer made in onSurfaceChanged and the world made in initScene.
        // GLSurfaceView calls onSurfaceChanged before the first onDrawFrame, so both exist by
        // then.
        activity.frameBuffer.a(activity.backgroundColor);
        activity.world.a(activity.frameBuffer);
        activity.world.b(activity.frameBuffer);
        activity.frameBuffer.f();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // Sets the GL clear colour to transparent black. Each frame's background comes instead
        // from backgroundColor, which is passed to the frame buffer.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        // On a resize the old frame buffer gets c() before a new one of the new width and height
        // replaces it.
        if (activity.frameBuffer != null)
            activity.frameBuffer.c();
        activity.frameBuffer = new com.b.a.l(gl, width, height);
        // initScene returns at once when a world already exists, so after the first call a resize
        // keeps the loaded model and camera.
        initScene();
    }

    /**
     * Passes the skin texture name to the model when the displayed skin changes
     */
    private void resetView(int faceIndex) {
        // Rebinds the model to whatever loadModel last registered under TEXTURE_NAME.
        activity.model.b(PreviewActivity.TEXTURE_NAME);
    }

    /**
     * Eases p() toward baseScale * scale by scaleStep per frame, then applies spin or drag
     * rotation. Example: target 2.0, p 1.9, step 0.05 gives 1.95, then 2.0.
     */
    private void updateModel(com.b.a.aj model) {
        // Example: baseScale 0.8 and scale 2.5 give a targetScale of 2.0.
        float targetScale = activity.baseScale * activity.scale;
        if (activity.animateScale) {
            // Easing runs only while p() differs from selectedScale.
            if(model.p() != activity.selectedScale) {
                if (model.p() > targetScale) {
                    model.d( model.p() - activity.scaleStep);
                    // After an overshoot the difference turns negative, which is also below .0005,
                    // so p() snaps. Example: p 2.03, step 0.05, target 2.0 gives 1.98, which then
                    // snaps to 2.0.
                    if ((model.p() - targetScale) < .0005) {
                        model.d(targetScale);
                    }
                }
                // Checked after the shrink branch. Once snapped to targetScale, this branch is
                // skipped.
                if (model.p() < targetScale) {
                    model.d( model.p() + activity.scaleStep);
                    if ((targetScale - model.p()) < .0005) {
                        model.d(targetScale);
                    }
                }
            }
        } else {
            // Without animation the scale jumps straight to selectedScale.
            if (model.p() != activity.selectedScale) {
                // Here the target is selectedScale itself, not baseScale × scale.
                model.d((float) activity.selectedScale);
            }
        }

        if (lastScale != activity.dragY) {
            lastScale = activity.dragY;
        }

        if (lastRotation != activity.moveX) {
            lastRotation = activity.moveX;
        }

        // A released fling keeps spinning, with moveStep pulling the velocity toward zero each
        // frame. Example: 0.01 with decay 0.002 gives 0.008, 0.006, 0.004, 0.002, then 0.
        if ( activity.moveX != 0 && !activity.dragging) {
            if (activity.moveX < 0.0) {
                activity.moveX = activity.moveX + activity.moveStep;
                // Example: -0.001 with moveStep 0.0008 gives -0.0002, which is above -.00025 and
                // so becomes 0. A step larger than the speed also lands above -.00025, so the spin
                // stops instead of reversing. The positive branch mirrors this.
                if (activity.moveX > -.00025) {
                    activity.moveX = 0;
                }
                // model.b is called with different argument types: the texture name in resetView,
                // a float here, and a vector for HEADCRAFT in loadModel.
                activity.model.b(activity.moveX);
            } else {
                activity.moveX = activity.moveX - activity.moveStep;
                if (activity.moveX < .00025) {
                    activity.moveX = 0;
                }
                activity.model.b(activity.moveX);
            }
        } else {
            // While dragging or not spinning, the accumulated drag dragX is applied
            // once and cleared so no delta repeats.
            activity.model.b(activity.dragX);
            activity.dragX = 0;
        }

        if ( activity.dragY != 0) {

            if (activity.appType.equals(DisplayMode.HEADCRAFT) && !activity.dragging) {
                activity.model.a(activity.dragY);
            } else {
                activity.model.a(activity.dragY);
            }
            // dragY is cleared so each vertical delta reaches model.a only once.
            activity.dragY = 0;
        }

    }
    /**
     * Load model based on model selected with a given skin
     */
    private void loadModel() {
        // Rebuilds texture and model for the current category and appType, then adds the model
        // to world. An IOException from opening assets is printed and the method returns.
        if (activity.model != null) {
            // A model from an earlier load has its j() passed to world.a before a new model is
            // built.
            activity.world.a(activity.model.j());
        }
        try {
            // When d returns a value above -1 for TEXTURE_NAME, b is called on that name before
            // the new texture is added under it after the switch.
            if (com.b.a.ax.a().d(PreviewActivity.TEXTURE_NAME) > -1) {
                com.b.a.ax.a().b(PreviewActivity.TEXTURE_NAME);
            }

            SkinBitmap defaultSkin = SkinManager.getInstance(activity.getApplicationContext()).defaultSkin;
            com.b.a.av texture = null;

            // Chooses the texture source by contentCategory, then by appType. For HEADCRAFT,
            // ImportSkins wraps the rendered layers in withBoxTexture once, while Popular and the
            // default case wrap them twice. Items uses the source bitmap and Blocks the square
            // bitmap, whatever the appType.
            switch (activity.contentCategory) {
                case ImportSkins:
                    if (activity.appType.equals(DisplayMode.PAPERCRAFT) || activity.appType.equals(DisplayMode.SKINBROWSER)) {
                        texture = new com.b.a.av(defaultSkin.getHolder().renderLayers(defaultSkin.getHolder().layerMask), false);
                        texture.c();
                    } else {
                        if (activity.appType.equals(DisplayMode.HEADCRAFT)) {
                            texture = new com.b.a.av(defaultSkin.withBoxTexture(defaultSkin.getHolder().renderLayers(defaultSkin.getHolder().layerMask)), false);
                            texture.c();
                        }
                    }
                    break;
                case Popular:
                    if (activity.appType.equals(DisplayMode.PAPERCRAFT)) {
                        texture = new com.b.a.av(defaultSkin.getHolder().renderLayers(defaultSkin.getHolder().layerMask), false);
                        texture.c();
                    } else if (activity.appType.equals(DisplayMode.HEADCRAFT)) {
                        texture = new com.b.a.av(defaultSkin.withBoxTexture(defaultSkin.withBoxTexture(defaultSkin.getHolder().renderLayers(defaultSkin.getHolder().layerMask))), false);
                        texture.c();
                    } else if (activity.appType.equals(DisplayMode.SKINBROWSER)) {
                        texture = new com.b.a.av(defaultSkin.getHolder().renderLayers(defaultSkin.getHolder().layerMask), false);
                        texture.c();
                    }
                    break;
                case Items:
                    // Only Items builds its texture with true and calls a(true) instead of c().
                    texture = new com.b.a.av(defaultSkin.getSourceBitmap(), true);
                    texture.a(true);
                    break;
                case Blocks:
                    texture = new com.b.a.av(defaultSkin.getSquareBitmap(), false);
                    texture.c();
                    break;
                default:
                    if (activity.appType.equals(DisplayMode.PAPERCRAFT)) {
                        texture = new com.b.a.av(defaultSkin.getHolder().renderLayers(defaultSkin.getHolder().layerMask), false);
                        texture.c();
                    } else if (activity.appType.equals(DisplayMode.HEADCRAFT)) {
                        texture = new com.b.a.av(defaultSkin.withBoxTexture(defaultSkin.withBoxTexture(defaultSkin.getHolder().renderLayers(defaultSkin.getHolder().layerMask))), false);
                        texture.c();
                    } else if (activity.appType.equals(DisplayMode.SKINBROWSER)) {
                        texture = new com.b.a.av(defaultSkin.getHolder().renderLayers(defaultSkin.getHolder().layerMask), false);
                        texture.c();
                    }
                    break;
            }

            // The argument is true only for Items, so the Items case sets the same value twice.
            texture.a(activity.contentCategory.equals(ContentCategory.Items));

            com.b.a.ax.a().a(PreviewActivity.TEXTURE_NAME, texture);

            // HEADCRAFT always loads the fixed box asset. PAPERCRAFT and SKINBROWSER pick a file
            // from modelNames by contentCategory.ordinal(), so modelNames must follow
            // ContentCategory's declaration order. Example: ordinal 2 opens modelNames[2] + ".obj"
            // and modelNames[2] + ".obj.mtl".
            if (activity.appType.equals(DisplayMode.HEADCRAFT)) {
                activity.model = com.b.a.aj.a(com.b.a.af.a(activity.getResources().getAssets().open("real_3d_box_64bit.obj"),
                        activity.getResources().getAssets().open("real_3d_box_64bit.obj.mtl"), 20.0f));
            } else {
                if (activity.appType.equals(DisplayMode.PAPERCRAFT)) {
                    activity.model = com.b.a.aj.a(com.b.a.af.a(activity.getResources().getAssets().open(activity.modelNames[activity.contentCategory.ordinal()] + ".obj"),
                            activity.getResources().getAssets().open(activity.modelNames[activity.contentCategory.ordinal()] + ".obj.mtl"), 20.0f));
                } else {
                    if (activity.appType.equals(DisplayMode.SKINBROWSER)) {
                        activity.model = com.b.a.aj.a(com.b.a.af.a(activity.getResources().getAssets().open(activity.modelNames[activity.contentCategory.ordinal()] + ".obj"),
                                activity.getResources().getAssets().open(activity.modelNames[activity.contentCategory.ordinal()] + ".obj.mtl"), 20.0f));
                    }
                }
            }

            // layerMask is passed, but resetView ignores its argument; the call only binds
            // TEXTURE_NAME to the new model.
            resetView(defaultSkin.getHolder().layerMask);
            // Starts at 25 × baseScale. updateModel then eases p() toward baseScale × scale.
            activity.model.d(25.0f * activity.baseScale);
            activity.model.a(activity.modelTexture);


            activity.model.a(activity.world.b());
            activity.model.h();
            // The angles are converted from degrees first: -90 becomes about -1.5708 radians, and
            // -30 becomes about -0.5236.
            activity.model.a(activity.model.r(), (float)Math.toRadians(-90));
            activity.model.b((float) Math.toRadians(-30));
            activity.model.a(com.b.a.at.a(1.0f, 1.0f, 1.0f));
            if (activity.appType.equals(DisplayMode.HEADCRAFT)) {
                // Only HEADCRAFT gets this extra vector (0.5, 0.5, 0).
                activity.model.b(com.b.a.at.a(0.5f, 0.5f, 0.0f));
            }
            // The model is added to the world last, after its texture, scale and rotations are
            // set.
            activity.world.b(activity.model);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the camera screen components for initial use
     */
    public void initScene() {
        // This guard builds the world, model and camera only once per activity world.
        if (activity.world == null) {
            activity.world = new com.b.a.bd();
            activity.world.a(activity.renderListener);
            activity.world.a(200, 200, 200);
            // loadModel reads activity.world, so it must run after the world is created here.
            loadModel();
            com.b.a.f camera = activity.world.b();
            // HEADCRAFT is tested before the category, so a HEADCRAFT scene gets -310 and a(.2f)
            // even for Items or Blocks. Otherwise Items gets -150, Blocks gets -250 and any other
            // category gets -450.
            if (activity.appType.equals(DisplayMode.HEADCRAFT)) {
                camera.a(2, -310.0f);
                camera.a(.2f);
            } else if (activity.contentCategory.equals(ContentCategory.Items)) {
                camera.a(2, -150.0f);
            } else if (activity.contentCategory.equals(ContentCategory.Blocks)){
                camera.a(2, -250.0f);
            } else {
                camera.a(2, -450.0f);
            }

            // onSceneReady is called only after the model is loaded and the camera placed.
            activity.onSceneReady();
            com.b.a.a.b.a();
        }
    }

}
