/**
 * A fixed set of colour constants, each wrapping a 0xRRGGBB value that getRgb hands to
 * Graphics.setColor.
 */
public final class Palette {
  public static final Palette BLACK = new Palette(0x000000);
  public static final Palette WHITE = new Palette(0xFFFFFF);
  public static final Palette RED = new Palette(0xFF0000);
  public static final Palette BLUE = new Palette(0x0000FF);
  public static final Palette PALE_BLUE = new Palette(0xDFDFFF);
  private int rgb;

  private Palette(int rgb){
    this.rgb = rgb;
  }

  public final int getRgb(){
    return rgb;
  }
}
