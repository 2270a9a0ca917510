package com.torvetro.hungarianrings.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torvetro.hungarianrings.R;

import app.board.BoardLayout;
import app.board.HexBoard;
import app.board.HexBoardLayout;
import app.board.HexBoardLayout2;
import app.board.Marker;
import app.board.RingBoardLayout;
import app.board.StarBoard;
import app.board.TilingLayout;
import app.board.WheelBase;
import app.game.assets.SpriteSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A [View] that represents the game area. It provides all the code for drawing the game
 * board, its circular pieces and the frames which are displayed before and after them.
 *
 * The user `sweeps`, that is, clicks and drags from one place to another, the pieces in
 * order to make the circular steps of the `wheels` of the puzzle boards. The starting and
 * ending points of the sweep movement define the angle of the intended circular step.
 */
public final class GameView extends View {

    // factor applied to the piece size when drawing its sprite
    private final float pieceSizeFactor = 1.753625f;

    // extra size factor for the drawn pieces
    private final float sizeFactor = 1.0f;

    // listeners attached to the view
    private Function0<Unit> onGameSolved;
    /**
     * While this listener is set, onTouchEvent ignores all touches.
     */
    private Function0<Unit> postOnDraw;
    // frame bitmaps/resource ids for the front and rear sides of the game board
    private int topFrameResId;
    /**
     * A resource id of 0 means no frame; updateFrames reloads a bitmap only when its id changes to
     * a nonzero value.
     */
    private int bottomFrameResId;
    // game bitmaps (holding game definitions and supporting bitmaps)
    private SpriteSheet bitmaps;
    // the puzzle board shown in this view, for playing the game with the user
    private WheelBase game;
    // the scale from board units to pixels
    private float scale = 1.0f;
    /**
     * Reused for every piece in onDraw, so drawing allocates no new rectangles.
     */
    private final RectF pieceRect = new RectF();
    private final Paint paint;
    // cached rectangle
    private final RectF boardRect = new RectF();
    // zoom factors for the current board
    private float frameScale = 1.0f;
    // current level board width
    private float boardWidth = 1.0f;
    // the current level board height
    private float boardHeight = 1.0f;
    /**
     * The value (-1, -1) marks a sweep that must restart at the next move inside the ring.
     */
    private final PointF lastTouch = new PointF();
    /**
     * A value of -1 means no ring is selected.
     */
    private int selectedIndex = -1;

    /**
     * Creates a new instance with the given context and attributes.
     */
    public GameView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Provides the angle swept around `vect1` when going from `lastTouch` to the
     * point (`aX`, `aY`). Both vectors start at `vect1`.
     *
     * @param aX    The x coordinate of the end point of the second vector
     * @param aY    The y coordinate of the end point of the second vector
     *
     * @param vect1 The common starting point of both vectors
     *
     * @return The angle in radians between the two vectors
     */
    private  double angleBetween(final float aX, final float aY, final PointF vect1) {
        // Both points are first made relative to the centre vect1.
        final float x1 = lastTouch.x - vect1.x;
        final float y1 = lastTouch.y - vect1.y;
        double r1;

        final float x2 = aX - vect1.x;
        final float y2 = aY - vect1.y;
        double r2;

        // These lengths are used only to normalise the dot products before acos.
        r1 = (float) Math.sqrt(x1 * x1 + y1 * y1);
        r2 = (float) Math.sqrt(x2 * x2 + y2 * y2);

        // dot products with the x axis unit vector
        final float dot1 = 1 * x1 + 0 * y1;
        final float dot2 = 1 * x2 + 0 * y2;

        // A zero length vector has no direction, so no rotation is reported for it.
        if (1 * r2 == 0)
            return 0;

        // acos gives an angle in the range 0 to pi; points below the axis are mirrored to pi to 2
        // pi, which gives a full angle from 0 to 2 pi.
        double angle1 = Math.acos(dot2 / (1 * r2));
        if (y2 < 0)
            angle1 = 2 * Math.PI - angle1;

        // r1 is not checked for zero, so a lastTouch equal to the centre gives NaN.
        double angle2 = Math.acos(dot1 / (1 * r1));
        if (y1 < 0)
            angle2 = 2 * Math.PI - angle2;

        // The Java remainder keeps the sign of its left operand, so the result lies in the open
        // range from -2 pi to 2 pi. For example, 0.1 minus 6.2 gives about -6.1, not +0.18.
        return (angle1 - angle2) % (2 * Math.PI);
    }

    /**
     * Determines whether the click position is near the given circular piece.
     */
    private boolean isNearPiece(final float x, final float y, final WheelBase.Ring piece, final float factor) {

        // Pitagoras Theorem
        final float distancePow2 =
                (float) Math.pow(piece.getCenter().x - x, 2) + (float) Math.pow(piece.getCenter().y - y, 2);

        // tolerance band around the ring, scaled by factor
        final float stroke = factor * (game != null ? game.getStrokeWidth() : 0.0f);
        // A hit counts only within the band from radius - stroke to radius + stroke around the
        // ring, not anywhere inside the disc.
        final float maxDistancePow2 = (float) Math.pow(piece.getRadius() + stroke, 2);
        // When stroke is bigger than the radius the lower bound is still squared, which makes it
        // positive and leaves a hole near the centre.
        final float minDistancePow2 = (float) Math.pow(piece.getRadius() - stroke, 2);

        // The squared distances are compared directly, so no square root is needed.
        return distancePow2 >= minDistancePow2 && distancePow2 <= maxDistancePow2;
    }

    private void updateFrames(WheelBase game) {

        // The previous ids are kept so the bitmaps are decoded again only when a frame id actually
        // changes.
        final int resIdTop = topFrameResId;
        final int resIdBottom = bottomFrameResId;

        //region Setting zoom factor and frame resource ids
        if (game instanceof BoardLayout) {

            if (topBitmap == null || topFrameResId != R.drawable.frame_top_normal) {
                topFrameResId = R.drawable.frame_top_normal;
            }
            if (bottomBitmap == null || bottomFrameResId != R.drawable.frame_bottom_normal) {
                bottomFrameResId = R.drawable.frame_bottom_normal;
            }

            frameScale = 1.1f;
            // The board extent is scaled by the frame image width over its inner board width, so
            // the frame art fits around the board.
            boardWidth = game.getWidth() * 240.969f / 185.220f;
            boardHeight = game.getHeight() * 156.0f / 114.412f;
        } else if (game instanceof RingBoardLayout) {

            if (topBitmap == null || topFrameResId != R.drawable.frame_top_3_normal) {
                topFrameResId = R.drawable.frame_top_3_normal;
            }
            if (bottomBitmap == null || bottomFrameResId != R.drawable.frame_bottom_3_normal) {
                bottomFrameResId = R.drawable.frame_bottom_3_normal;
            }

            frameScale = 1.1f;
            boardWidth = game.getWidth() * 325.630f / 255.771f;
            boardHeight = game.getHeight() * 156.0f / 114.412f;
        } else if (game instanceof HexBoard) {

            if (topBitmap == null || topFrameResId != R.drawable.frame_top_3_hard) {
                topFrameResId = R.drawable.frame_top_3_hard;
            }
            if (bottomBitmap == null || bottomFrameResId != R.drawable.frame_bottom_3_hard) {
                bottomFrameResId = R.drawable.frame_bottom_3_hard;
            }

            frameScale = 1.15f;
            boardWidth = game.getWidth() * 240.260f / 183.770f;
            boardHeight = game.getHeight() * 228.836f / 174.251f;
        } else if (game instanceof HexBoardLayout2) {

            if (topBitmap == null || topFrameResId != R.drawable.frame_top_4_normal) {
                topFrameResId = R.drawable.frame_top_4_normal;
            }
            if (bottomBitmap == null || bottomFrameResId != R.drawable.frame_bottom_4_normal) {
                bottomFrameResId = R.drawable.frame_bottom_4_normal;
            }

            frameScale = 1.15f;
            boardWidth = game.getWidth() * 411.0f / 326.74f;
            boardHeight = game.getHeight() * 156.0f / 114.412f;
        } else if (game instanceof StarBoard) {

            if (topBitmap == null || topFrameResId != R.drawable.frame_top_4_medium) {
                topFrameResId = R.drawable.frame_top_4_medium;
            }
            if (bottomBitmap == null || bottomFrameResId != R.drawable.frame_bottom_4_medium) {
                bottomFrameResId = R.drawable.frame_bottom_4_medium;
            }

            frameScale = 1.15f;
            boardWidth = game.getWidth() * 303.6f / 235.378f;
            boardHeight = game.getHeight() * 283.2f / 219.16f;
        } else if (game instanceof HexBoardLayout) {

            if (topBitmap == null || topFrameResId != R.drawable.frame_top_4_hard) {
                topFrameResId = R.drawable.frame_top_4_hard;
            }
            if (bottomBitmap == null || bottomFrameResId != R.drawable.frame_bottom_4_hard) {
                bottomFrameResId = R.drawable.frame_bottom_4_hard;
            }

            frameScale = 1.15f;
            boardWidth = game.getWidth() * 240.0f / 183.77f;
            boardHeight = game.getHeight() * 302.0f / 235.424f;
        } else if (game instanceof TilingLayout) {
            if (topBitmap == null || topFrameResId != R.drawable.frame_top_5_normal) {
                topFrameResId = R.drawable.frame_top_5_normal;
            }
            if (bottomBitmap == null || bottomFrameResId != R.drawable.frame_bottom_5_normal) {
                bottomFrameResId = R.drawable.frame_bottom_5_normal;
            }

            frameScale = 1.15f;
            boardWidth = game.getWidth() * 433.2f / 343.479f;
            boardHeight = game.getHeight() * 208.8f / 155.92f;
        } else {
            // Boards with no frame drop the bitmap references without recycling them.
            bottomBitmap = null;
            topBitmap = null;
            bottomFrameResId = 0;
            topFrameResId = 0;

            boardWidth = game.getWidth();
            boardHeight = game.getHeight();
            frameScale = 1.0f;
        }

        // bitmap scale
        final float wScale = getWidth() / boardWidth;
        final float hScale = getHeight() / boardHeight;
        // Uses the smaller axis scale so the whole board fits, then multiplies by frameScale. For
        // example, a 1080 by 1920 view with a 10 by 10 board gives min(108, 192) = 108, and 108
        // times 1.15 is 124.2.
        final float scale = frameScale * (wScale < hScale ? wScale : hScale);
        final float w = boardWidth * scale;
        final float h = boardHeight * scale;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        if (topFrameResId != 0 && topFrameResId != resIdTop) {
            if (topBitmap != null) {
                topBitmap.recycle();
            }

            // This bounds-only pass reads the image size without keeping pixels; the bitmap
            // returned here is null and is replaced by the next decode.
            options.inJustDecodeBounds = true;
            topBitmap = BitmapFactory.decodeResource(getResources(), topFrameResId, options);
            // Decodes at half resolution only when the source is more than twice the drawn size on
            // both axes.
            if (options.outWidth > 2 * w && options.outHeight > 2 * h) {
                options.inSampleSize = 2;
            }
            options.inJustDecodeBounds = false;

            topBitmap = BitmapFactory.decodeResource(getResources(), topFrameResId, options);
        }
        if (bottomFrameResId != 0 && bottomFrameResId != resIdBottom) {
            if (bottomBitmap != null) {
                bottomBitmap.recycle();
            }

            options.inJustDecodeBounds = true;
            bottomBitmap = BitmapFactory.decodeResource(getResources(), bottomFrameResId, options);
            // The options object is reused, so an inSampleSize of 2 set for the top frame also
            // applies to this decode.
            if (options.outWidth > 2 * w && options.outHeight > 2 * h) {
                options.inSampleSize = 2;
            }
            options.inJustDecodeBounds = false;

            bottomBitmap = BitmapFactory.decodeResource(getResources(), bottomFrameResId, options);
        }
        //endregion

    }

    // checks whether the view has been released
    private boolean released = false;

    /**
     * Releases all the resources currently used by the view.
     */
    public void release() {
        // After release, onDraw draws nothing, so the recycled bitmaps are never drawn again.
        released = true;
        if (topBitmap != null && !topBitmap.isRecycled()) {
            topBitmap.recycle();
        }
        if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
            bottomBitmap.recycle();
        }
    }

    /**
     * Gets the game bitmaps containing the game definition and the supporting bitmaps.
     *
     * @return a [SpriteSheet] instance
     */
    public SpriteSheet getBitmaps() {
        return bitmaps;
    }

    /**
     * Sets the game bitmaps that define the game and support its rendering.
     *
     * @param value a [SpriteSheet] instance
     */
    public void setBitmaps(SpriteSheet value) {
        bitmaps = value;
    }

    /**
     * Gets the logical puzzle game (without the bitmaps)
     *
     * @return a [WheelBase] instance or `null`
     */
    public WheelBase getGame() {
        return game;
    }

    /**
     * Sets the logical puzzle board (without the bitmaps).
     *
     * @param value the puzzle board
     */
    public void setGame(WheelBase value) {
        game = value;
    }

    /**
     * Gets the listener to be raised in onDraw method calls.
     *
     * @return a function
     */
    public Function0<Unit> getPostOnDraw() {
        return postOnDraw;
    }

    /**
     * Sets the listener to be raised in onDraw method calls.
     *
     * @param value a function
     */
    public void setPostOnDraw(Function0<Unit> value) {
        postOnDraw = value;
    }

    /**
     * Gets the listener for game solution resolution.
     *
     * @return a function
     */
    public Function0<Unit> getOnGameSolved() {
        return onGameSolved;
    }

    /**
     * Sets the listener for game solution resolution.
     *
     * @param value a function
     */
    public void setOnGameSolved(Function0<Unit> value) {
        onGameSolved = value;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (released)
            return;

        // The fields are copied to locals so the null checks and the drawing see the same objects.
        final WheelBase game = this.game;
        final SpriteSheet bitmaps = this.bitmaps;
        if (game == null || bitmaps == null) {
            return;
        }

        // Frames may be reloaded on every draw; the scale below must repeat the calculation done
        // in updateFrames.
        updateFrames(game);

        //region Draw game board
        // scaling according to size holding frames
        final float wScale = getWidth() / boardWidth;
        final float hScale = getHeight() / boardHeight;
        // The scale is stored in a field because onTouchEvent uses it to turn pixels into board
        // units.
        scale = frameScale * (wScale < hScale ? wScale : hScale);

        final float centerXPx = getWidth() / 2f;
        final float centerYPx = getHeight() / 2f;
        boardRect.set(0f, 0f, boardWidth * scale, boardHeight * scale);
        // Centres the board rectangle in the view; both frames are stretched to fit this
        // rectangle.
        boardRect.offsetTo((getWidth() - boardRect.width()) / 2, (getHeight() - boardRect.height()) / 2);

        // bottom border
        if (bottomBitmap != null && canvas != null) {
            // The bottom frame is drawn first so the pieces appear on top of it.
            canvas.drawBitmap(bottomBitmap, null, boardRect, paint);
        }
        //endregion

        //region Draw game pieces
        final float pieceRadius = scale * game.getStrokeWidth() * sizeFactor;

        // initial piece rectangle
        pieceRect.set(
                0,
                0,
                2 * pieceRadius * pieceSizeFactor,
                2 * pieceRadius * pieceSizeFactor
        );

        // draw and locate the pieces in place
        for (final Marker marker : game.getMarkers()) {

            // board coordinates are centred on the view, with the y axis pointing up
            final float xCentroid = centerXPx + scale * marker.getPosition().x;
            final float yCentroid = centerYPx - scale * marker.getPosition().y;

            pieceRect.offsetTo(xCentroid - pieceRect.width() / 2, yCentroid - pieceRect.height() / 2);

            // the sprite associated to the game piece specified by its index
            final Rect sprite = bitmaps.getFrames().get(bitmaps.getNames().get(marker.getIndex()));
            if (canvas != null) {
                canvas.drawBitmap(bitmaps.getSheet(), sprite, pieceRect, paint);
            }
        }
        // end for

        //endregion

        //region Draw top frame
        // top border
        if (topBitmap != null && canvas != null) {
            // The top frame is drawn after the pieces so it covers their edges.
            canvas.drawBitmap(topBitmap, null, boardRect, paint);
        }
        //endregion
        if (postOnDraw != null) postOnDraw.invoke();
    }

    private Bitmap topBitmap;
    private Bitmap bottomBitmap;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        //region Touches are ignored while a post-draw listener is set
        if (event == null) {
            return false;
        }
        if (this.postOnDraw != null) {
            return false;
        }
        //endregion

        final WheelBase game = this.game;
        if (game == null) {
            return false;
        }

        // A zero scale would make the coordinate division below meaningless.
        if (this.scale == 0) {
            return false;
        }

        // cartesian centre is at the centre of the canvas
        final float x = (event.getX() - getWidth() / 2) / this.scale;

        // the y coordinate is inverted because of the cartesian representation
        final float y = -(event.getY() - getHeight() / 2) / this.scale;

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                // Each press starts with no selection; only the first ring whose band contains the
                // touch is selected.
                this.selectedIndex = -1;

                for (int i = 0; i < game.getRings().size(); ++i) {
                    // The touch band is 1.5 stroke widths wide for grabbing a ring and 2 stroke
                    // widths wide for keeping it during a move.
                    if (isNearPiece(x, y, game.getRings().get(i), 1.5f)) {
                        lastTouch.set(x, y);
                        game.select(i);
                        this.selectedIndex = i;
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.selectedIndex = -1;
                // Lifting or cancelling snaps the ring into place and then checks whether the
                // puzzle is solved.
                game.snap();
                invalidate();

                //Awalys testing for completion on ACTION_UP
                if (game.resolveAssignments()) {
                    if (this.onGameSolved != null) this.onGameSolved.invoke();
                }
                
                break;

            case MotionEvent.ACTION_MOVE:

                if (this.selectedIndex < 0 || this.selectedIndex >= game.getRings().size()) {
                    // no valid ring selected: behave as on ACTION_UP
                    this.selectedIndex = -1;
                    game.snap();
                    invalidate();

                    if (game.resolveAssignments()) {
                        if (this.onGameSolved != null) this.onGameSolved.invoke();
                    }
                    return true;
                }

                // Moving out of the ring band snaps the ring and marks the sweep to restart at the
                // next move inside the band.
                if (!isNearPiece(x, y, game.getRings().get(this.selectedIndex), 2f)) {
                    game.snap();
                    invalidate();
                    lastTouch.set(-1f, -1f);
                    return true;
                }

                // Restarts the sweep from this point, so the jump back into the band does not turn
                // the ring.
                if (lastTouch.x == -1f && lastTouch.y == -1f) {
                    lastTouch.set(x, y);
                    game.select(this.selectedIndex);
                    return true;
                }
                // Turns the ring by the angle swept around its centre since the last touch;
                // lastTouch itself is not updated here.
                game.advance(angleBetween(x, y, game.getRings().get(selectedIndex).getCenter()));
                invalidate();
                break;
        }
        // end switch statement

        return true;
    }
}
