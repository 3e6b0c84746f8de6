package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * ScrollableText displays a block of scrollable text within a specified area.
 * It handles text wrapping, scrolling, and rendering a scrollbar.
 */
final class ScrollableText {
    // Layout and rendering variables
    private int padding, inset, lineSpacing, width, height;
    private int textWidth, viewHeight, contentHeight, contentTop;
    public static int scrollOffset = 0, thumbY = 0;
    private int scrollBarWidth, thumbHeight;

    // Resources and data
    private Font font;
    private String[] lines;

    /**
     * Constructor sets up the scrollable text area and wraps the text.
     * @param textContent the text to display
     * @param areaWidth the width of the text area
     * @param areaHeight the height of the text area
     */
    public ScrollableText(String textContent, int areaWidth, int areaHeight) {
        scrollBarWidth = 4;
        thumbHeight = 0;
        padding = 1;
        inset = 1;
        lineSpacing = 2;
        width = 0;
        height = 0;
        textWidth = 0;
        viewHeight = 0;
        contentHeight = 0;
        contentTop = 0;
        lines = null;

        width = areaWidth;
        height = areaHeight;

        // Use small monospace font for text
        font = Font.getFont(Font.FACE_MONOSPACE,
                Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
        // Overrides the padding of 1 set above, so the coloured border in drawText has zero width.
        padding = 0;
        contentTop = 0;

        // Set available width for text and calculate view height
        textWidth = areaWidth - 5;
        // Leaves two font lines free below the text area.
        viewHeight = areaHeight - (font.getHeight() << 1);

        try {
            // Wrap text to fit the available width
            this.lines = ScrollableText.wrapText(textContent, this.font, this.textWidth);

            // Calculate total content height and thumb size
            this.contentHeight = this.lines.length * (this.lineSpacing + this.font.getHeight());
            // The thumb is proportional to the visible fraction, at most the view height. Example:
            // a 200 px view over 400 px of content gives a 100 px thumb. Empty text gives
            // contentHeight 0, and the division throws; that exception is caught and only logged.
            this.thumbHeight = (Math.min(this.viewHeight, (this.viewHeight * this.viewHeight) / this.contentHeight));
            this.thumbY = 0;
            this.scrollOffset = 0;
        } catch (Exception e) {
            System.out.println("Exception in SetText = " + e);
        }
    }

    /**
     * Scrolls the text by a given amount, keeping within bounds.
     * @param i the amount to scroll (can be positive or negative)
     */
    private void scrollBy(int i) {
        scrollOffset += i;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (scrollOffset > (this.contentHeight - this.viewHeight)) {
            // Clamps to the last full page. Content shorter than the view stays at 0.
            scrollOffset = (Math.max(0, this.contentHeight - this.viewHeight));
        }
        // Maps the offset onto the track. Example: offset 100 with contentHeight 400 and
        // viewHeight 200 puts the thumb at y=50.
        // Text with no lines has no track to map onto.
        if (this.contentHeight > 0)
            this.thumbY = (viewHeight * scrollOffset) / this.contentHeight;
    }

    /**
     * Wraps a long string into lines that fit within a maximum width.
     * Handles special ">" characters for manual line breaks.
     * @param text the string to wrap
     * @param font the font to measure text width
     * @param displayWidth the maximum width for text lines
     * @return array of wrapped lines
     */
    private static String[] wrapText(String text, Font font, int displayWidth) {
        Vector lines = new Vector();

        StringBuffer currLine = new StringBuffer();
        String currWord;
        int beginIndex = 0;
        int endIndex = text.indexOf(' ');
        int currLineWidth = 0;

        // Text with no spaces is treated as one word covering the whole string.
        if (endIndex == -1) {
            endIndex = text.length();
        }

        int spaceWidth = font.stringWidth(" ");

        while (endIndex != -1) {
            currWord = text.substring(beginIndex, endIndex);
            int currWordWidth = font.stringWidth(currWord);

            // Handle manual line breaks marked by ">"
            if (currWord.equals(">")) {
                currWord = text.substring(beginIndex + 1, endIndex);
                // Moves the end index past the marker and the spaces around it. The word read next
                // begins three characters later, so the text must follow the "  >  " pattern used
                // in the help string.
                endIndex = endIndex + 3;
                lines.addElement(currLine.toString());
                currLine.delete(0, currLine.length());
                currLine.setLength(0);
                currLineWidth = 0;
            }

            currLineWidth += currWordWidth;
            if (currLine.length() > 0) {
                currLineWidth += spaceWidth;
            }

            // Breaks only when the line already holds text. A single word wider than displayWidth
            // is kept whole on its own line.
            if ((currLine.length() > 0) && (currLineWidth > displayWidth)) {
                lines.addElement(currLine.toString());
                currLine.setLength(0);
                currLine.append(currWord);
                currLineWidth = currWordWidth;
            } else {
                if (currLine.length() > 0) {
                    currLine.append(' ');
                }
                currLine.append(currWord);
            }

            // Stops once the final word, which runs to the end of the string, has been handled.
            if (endIndex == text.length()) {
                break;
            }
            beginIndex = endIndex + 1;
            endIndex = text.indexOf(' ', beginIndex);
            if (endIndex == -1) {
                endIndex = text.length();
            }
        }

        if (currLine.length() > 0) {
            lines.addElement(currLine.toString());
        }

        String[] wrappedStrings = new String[lines.size()];
        lines.copyInto(wrappedStrings);

        return wrappedStrings;
    }

    /**
     * Draws the scrollable text and scrollbar to the canvas.
     * @param g the Graphics object to draw on
     */
    public final void drawText(Graphics g) {
        // Draw background for text area
        g.setColor(0xCC9900);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(0);
        g.fillRect(padding, padding,
                this.width - (2 * this.padding),
                this.height - (2 * this.padding));

        // Draw text
        g.setColor(255, 255, 255);
        g.setFont(this.font);
        // Shifts the origin by the padding and inset. The matching translate at the end must undo
        // it, or later drawing on this Graphics is shifted.
        g.translate((padding) + this.inset, (padding) + this.inset);

        // Clips the text to textWidth+5 by viewHeight, so scrolled lines do not draw into the
        // scrollbar column or below the view.
        g.setClip(0, 0, this.textWidth + 5, viewHeight);

        if (this.lines != null) {
            for (int i = 0; i < this.lines.length; i++) {
                g.drawString(this.lines[i],
                        0,
                        (i * (this.font.getHeight() + lineSpacing))
                        - scrollOffset,
                        Graphics.TOP | Graphics.LEFT);
            }
        }

        g.setClip(0, 0, this.width, this.height);
        g.setColor(0x3090C7);
        g.fillRect((this.textWidth + 5), thumbY,
                scrollBarWidth, thumbHeight);
        g.translate(-((this.padding) + this.inset),
                -((this.padding) + this.inset));
    }

    /**
     * Handles scrolling based on key events.
     * @param i the key code (-2 scrolls down, -1 scrolls up)
     */
    protected final void scroll(int i) {
        switch (i) {
            case -2:
                // Each key moves the text 25 px, clamped by scrollBy.
                scrollBy(25);
                break;
            case -1:
                scrollBy(-25);
                break;
            default:
                break;
        }
    }
}
