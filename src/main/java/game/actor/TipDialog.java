/*
 * A single shared dialog, reached through the static instance, that shows a wrapped text message.
 * The text sits in a scrolling, centered box on the top view layer. setMessage replaces the
 * label's text. The open and close hooks are empty, and the layout hook only calls the base class.
 */
package game.actor;

public class TipDialog extends Group
{
  /**
   * Created eagerly at class load; the private constructor makes this the only instance.
   */
  public static TipDialog instance = new TipDialog();
  private ListBox container;
  public TextLabel2 label;

  private TipDialog()
  {
    setTitle("");
    setAlign(Align.Center, VAlign.Center);
    setLayoutSize(85, 90);
    setLayer(ViewLayer.LayerLevel.top);

    this.container = new ListBox();
    this.container.setLayoutSize(99, 99);
    this.container.setHorizontalScroll(false);
    this.container.setBackground(new GradientFill(-16777216, -8954564));
    this.container.setAlign(Align.Center, VAlign.Center);
    this.container.setMargin(15, 10, 10, 10);
    add((Widget) this.container);

    // With fill width and wrapping, long messages grow downward inside the scrolling box instead
    // of overflowing sideways.
    this.label = new TextLabel2("", -1, 20);
    this.label.setFillWidth(true);
    this.label.setWrap(true);
    this.container.add(this.label);
  }

  public void setMessage(String msg) {
    this.label.setText(msg);
  }

  @Override
  public void onOpen() {
  }

  @Override
  protected void onLayout() {
    super.onLayout();
  }

  @Override
  public void onClose() {
  }
}
