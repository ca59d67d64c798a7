package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Draws the captcha that the PolanoServer stand-in hands out: the digits as tilted, jittered
 * seven-segment strokes over noise lines, as a base64 PNG. Strokes need no fonts, so this works
 * on any headless JVM.
 */
final class CaptchaImage {

    /** Lit segments per digit, bits a (top) to g (middle): a b c d e f g = 1 2 4 8 16 32 64. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    /** Segment ends (x1, y1, x2, y2) in a 20 x 36 cell, in the order a to g. */
    private static final int[][] LINES = {{0, 0, 20, 0}, {20, 0, 20, 18}, {20, 18, 20, 36}, {0, 36, 20, 36},
            {0, 18, 0, 36}, {0, 0, 0, 18}, {0, 18, 20, 18}};

    private CaptchaImage() {
    }

    static String draw(String digits, Random random) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(40 * digits.length() + 20, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(240, 240, 230));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 12; i++) {
            g.setColor(new Color(random.nextInt(160) + 80, random.nextInt(160) + 80, random.nextInt(160) + 80));
            g.drawLine(random.nextInt(image.getWidth()), random.nextInt(64), random.nextInt(image.getWidth()), random.nextInt(64));
        }
        g.setStroke(new BasicStroke(4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < digits.length(); i++) {
            Graphics2D cell = (Graphics2D) g.create();
            cell.translate(20 + 40 * i + random.nextInt(6), 12 + random.nextInt(8));
            cell.shear((random.nextDouble() - 0.5) * 0.4, 0);
            cell.setColor(new Color(random.nextInt(90), random.nextInt(90), random.nextInt(120)));
            int lit = SEGMENTS[digits.charAt(i) - '0'];
            for (int s = 0; s < LINES.length; s++)
                if ((lit & (1 << s)) != 0)
                    cell.drawLine(LINES[s][0], LINES[s][1], LINES[s][2], LINES[s][3]);
            cell.dispose();
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
