package com.torvetro.hungarianrings.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.game.assets.LevelStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The game selection menu: one cell per game type, showing its number and whether it is solved,
 * open or locked. Type 1 is always open, and type n + 1 opens once type n is solved.
 */
public final class MenuView extends View {
    private static final int GAME_TYPES = 7;

    private static final int STATE_LOCKED = 0;
    private static final int STATE_OPEN = 1;
    private static final int STATE_SOLVED = 2;

    /**
     * Both arrays are indexed by the state constants, so their order must stay locked, open,
     * solved.
     */
    private static final String[] STATE_WORDS = {"locked", "open", "solved"};
    private static final int[] STATE_COLORS = {
            Color.rgb(0x61, 0x61, 0x61),
            Color.rgb(0x15, 0x65, 0xC0),
            Color.rgb(0x2E, 0x7D, 0x32)
    };

    /**
     * Called with the tapped game type, or with its negative when that type is locked.
     */
    private Function1<Integer, Unit> clickListener;

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cellRect = new RectF();

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setClickListener(Function1<Integer, Unit> listener) {
        clickListener = listener;
    }

    /** The state of a game type given the highest solved type. */
    private static int stateOf(int gameType, int solvedLevel) {
        // Example: with solvedLevel 3, types 1 to 3 are solved, 4 is open and 5 to 7 are locked.
        // With 0, only type 1 is open.
        if (gameType <= solvedLevel) return STATE_SOLVED;
        if (gameType == solvedLevel + 1) return STATE_OPEN;
        return STATE_LOCKED;
    }

    /**
     * The number of columns whose cells come closest to twice as wide as high, so the number and
     * the word fit side by side in proportion on any view shape.
     */
    private int columns() {
        int best = 1;
        double bestScore = Double.MAX_VALUE;
        for (int cols = 1; cols <= GAME_TYPES; cols++) {
            // This is a ceiling division: 7 types in 3 columns need 3 rows.
            int rows = (GAME_TYPES + cols - 1) / cols;
            double cellWidth = (double) getWidth() / cols;
            double cellHeight = (double) getHeight() / rows;
            // Before layout the size is 0, and the log below would get 0 or NaN.
            if (cellWidth <= 0 || cellHeight <= 0) return 1;
            // A 2:1 cell scores 0, and 4:1 and 1:1 score the same. For a 700 × 300 view, 3 columns
            // give 233 × 100 cells (score 0.15), which beats 4 columns at 175 × 150 (0.54).
            double score = Math.abs(Math.log(cellWidth / cellHeight / 2.0));
            // The strict comparison keeps the smaller column count on a tie.
            if (score < bestScore) {
                bestScore = score;
                best = cols;
            }
        }
        return best;
    }

    /** Puts into out the drawn rectangle of the cell of game type index + 1. */
    private void cellBounds(int index, int cols, RectF out) {
        int rows = (GAME_TYPES + cols - 1) / cols;
        float cellWidth = (float) getWidth() / cols;
        float cellHeight = (float) getHeight() / rows;
        // The inset is 6% of the shorter side on every edge, so neighbouring cells are 12% apart.
        float margin = Math.min(cellWidth, cellHeight) * 0.06f;
        int col = index % cols;
        // Cells run row by row: with 3 columns, type 4 (index 3) starts the second row.
        int row = index / cols;
        out.set(col * cellWidth + margin, row * cellHeight + margin,
                (col + 1) * cellWidth - margin, (row + 1) * cellHeight - margin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || getHeight() <= 0) return;
        // Read on every draw, so a type solved in the game shows when the menu is invalidated.
        int solvedLevel = LevelStorage.Companion.getSolvedLevel(getContext());
        int cols = columns();
        for (int i = 0; i < GAME_TYPES; i++) {
            int state = stateOf(i + 1, solvedLevel);
            cellBounds(i, cols, cellRect);
            float corner = Math.min(cellRect.width(), cellRect.height()) * 0.15f;
            cellPaint.setColor(STATE_COLORS[state]);
            canvas.drawRoundRect(cellRect, corner, corner, cellPaint);

            // The number takes the upper part of the cell and the state word the lower part.
            float numberSize = Math.min(cellRect.height() * 0.45f, cellRect.width() * 0.5f);
            textPaint.setTextSize(numberSize);
            textPaint.setFakeBoldText(true);
            // drawText takes the baseline, so 0.52 puts the number's baseline just below the
            // middle of the cell.
            canvas.drawText(String.valueOf(i + 1), cellRect.centerX(),
                    cellRect.top + cellRect.height() * 0.52f, textPaint);

            float wordSize = Math.min(cellRect.height() * 0.22f, cellRect.width() * 0.2f);
            textPaint.setTextSize(wordSize);
            textPaint.setFakeBoldText(false);
            canvas.drawText(STATE_WORDS[state], cellRect.centerX(),
                    cellRect.top + cellRect.height() * 0.82f, textPaint);
        }
    }

    /** The game type whose cell holds the point, or 0 for none. */
    private int gameTypeAt(float x, float y) {
        // Because the cells are inset, a tap in the margin between them also gives 0.
        if (getWidth() <= 0 || getHeight() <= 0) return 0;
        int cols = columns();
        RectF bounds = new RectF();
        for (int i = 0; i < GAME_TYPES; i++) {
            cellBounds(i, cols, bounds);
            if (bounds.contains(x, y)) return i + 1;
        }
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taking the press is what brings the matching ACTION_UP here.
                return true;
            case MotionEvent.ACTION_UP:
                // The cell is taken where the finger lifts, not where it went down.
                int gameType = gameTypeAt(event.getX(), event.getY());
                if (gameType > 0) {
                    // The lock state is read from storage at tap time, not taken from the last
                    // draw.
                    int solvedLevel = LevelStorage.Companion.getSolvedLevel(getContext());
                    boolean locked = stateOf(gameType, solvedLevel) == STATE_LOCKED;
                    Function1<Integer, Unit> listener = clickListener;
                    // Types start at 1, so a locked type's negative can never be 0.
                    if (listener != null) listener.invoke(locked ? -gameType : gameType);
                }
                return true;
            default:
                // MOVE and CANCEL are consumed as well; a cancelled press selects nothing.
                return true;
        }
    }
}
