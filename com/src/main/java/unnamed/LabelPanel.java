/*
 * Stacks a title label, a message label and up to two optional text labels in a VerticalPanel,
 * each added with its own gap value. The visibility setters create or drop the optional labels and
 * then call rebuild, which clears the panel and re-adds every non-null label in a fixed order:
 * title, message, lower, upper. The last text given to each optional label is kept in a string
 * field, so a label that is created again shows it.
 */
package unnamed;

import java.awt.Label;

/**
 * Stacked labels: a title, a message and two optional text labels.
 */

public class LabelPanel extends VerticalPanel
{
  public final int firstGap = 5;
  public final int secondGap = 2;
  public final int thirdGap = 1;
  public final int fourthGap = 2;

  public Label titleLabel;
  public Label messageLabel;
  public Label upperLabel;
  public Label lowerLabel;

  public String lowerText = "";
  public String upperText = "";

  public LabelPanel()
  {
    this(true, true);
  }

  /**
   * The lower label is added before the upper one, the same order that rebuild keeps.
   */
  public LabelPanel(boolean lowerVisible, boolean upperVisible)
  {
    super();

    titleLabel = new Label();
    messageLabel = new Label();

    addComponent(titleLabel, firstGap);
    addComponent(messageLabel, secondGap);

    if (lowerVisible)
    {
      lowerLabel = new Label();
      addComponent(lowerLabel, thirdGap);
    }

    if (upperVisible)
    {
      upperLabel = new Label();
      addComponent(upperLabel, fourthGap);
    }
  }

  public void rebuild()
  {
    removeAll();

    if (titleLabel != null) addComponent(titleLabel, firstGap);
    if (messageLabel != null) addComponent(messageLabel, secondGap);
    if (lowerLabel != null) addComponent(lowerLabel, thirdGap);
    if (upperLabel != null) addComponent(upperLabel, fourthGap);
  }

  public void setUpperLabelVisible(boolean visible)
  {
    if (visible)
    {
      if (upperLabel == null)
      {
        upperLabel = new Label();
        // Passing null keeps the stored upperText and only copies it into the new label.
        setUpperText(null);
      }
    }
    else
    {
      upperLabel = null;
    }

    rebuild();
  }

  public void setLowerLabelVisible(boolean visible)
  {
    if (visible)
    {
      if (lowerLabel == null)
      {
        lowerLabel = new Label();
        setLowerText(null);
      }
    }
    else
    {
      lowerLabel = null;
    }

    rebuild();
  }

  public void setLowerText(String infoText)
  {
    // Null leaves the stored text unchanged. The text is stored even while the label does not
    // exist, and it appears when the label is made visible.
    if (infoText != null) lowerText = infoText;
    if (lowerLabel != null) lowerLabel.setText(lowerText);
  }

  public void setUpperText(String locationText)
  {
    if (locationText != null) upperText = locationText;
    if (upperLabel != null) upperLabel.setText(upperText);
  }

  public void setMessage(String message)
  {
    // A null title or message is ignored, and neither one has a stored copy.
    if (messageLabel != null && message != null)
    {
      messageLabel.setText(message);
    }
  }

  public void setTitle(String newTitle)
  {
    if (titleLabel != null && newTitle != null)
    {
      titleLabel.setText(newTitle);
    }
  }
}
