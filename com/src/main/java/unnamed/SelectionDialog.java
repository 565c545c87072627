/*
 * A dialog that shows a list of report titles and records which one the user picks. setItems fills
 * the list from a vector of reports and keeps that vector, so each row index matches its position
 * in the vector. The OK button or activating a list entry stores the selected row, while the
 * cancel button or closing the window stores -1. Either way the dialog is hidden, and getSelection
 * then turns the stored index back into a report. addNotify enlarges the dialog and shifts its
 * children by the window insets, once only.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class SelectionDialog extends FocusDialog {
   public Button okButton;
   public Button none;
   public ListBox list;
   public Vector items = null;
   /**
    * Row index into items, or -1 when the dialog was cancelled or closed; it is written only just
    * before the dialog hides.
    */
   public int selection = -1;
   public final int padding = 10;
   /**
    * Guards addNotify so the inset padding is added once, even if the peer is created again.
    */
   public boolean laidOut = false;

   public SelectionDialog(Frame parent, boolean modal, DialogContext context) {
      super(parent, modal, context);

      // Lay out components
      GridBagLayout layout = new GridBagLayout();
      this.setLayout(layout);
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.weightx = 1;
      c.weighty = 1;
      c.fill = GridBagConstraints.BOTH;
      c.insets = new Insets(padding, padding, padding, padding);
      this.list = new ListBox(0, false);
      this.list.setBackground(Color.white);
      // Activating an entry in the list confirms the dialog
      this.list.addItemActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               confirm(null);
            }
         }
      );
      layout.setConstraints(this.list, c);
      this.add(this.list);

      Panel panel = new Panel();
      panel.setLayout(new BorderLayout());

      // Panel containing the buttons
      Panel buttonPanel = new Panel();
      // Zero rows and one column, so the buttons stack vertically with padding-sized gaps.
      buttonPanel.setLayout(new GridLayout(0, 1, padding, padding));
      okButton = new Button(Messages.okButtonText);
      buttonPanel.add(okButton);
      this.none = new Button(Messages.cancelButtonText);
      buttonPanel.add(this.none);
      panel.add(buttonPanel, BorderLayout.NORTH);

      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = 0;
      c.weightx = 0;
      c.weighty = 1;
      c.fill = GridBagConstraints.NONE;
      // No left inset, because the list's right inset already leaves a 10-pixel gap before the
      // buttons.
      c.insets = new Insets(padding, 0, 0, padding);
      c.anchor = GridBagConstraints.NORTH;
      layout.setConstraints(panel, c);
      this.add(panel);

      // Before a peer exists the insets may not yet include the frame decorations, which is why
      // addNotify adds them again.
      this.setSize(
         this.getInsets().left + this.getInsets().right + 430,
         this.getInsets().top + this.getInsets().bottom + 180
      );
      this.setTitle(Messages.selectionTitle);
      this.setResizable(false);

      // Add Listeners
      this.addWindowListener(
         new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
               // Only a close request on this dialog itself counts as a cancel.
               if(e.getSource() == SelectionDialog.this) {
                  cancel(e);
               }
            }
         }
      );
      ActionListener listener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if(source == SelectionDialog.this.none) {
               cancel(e);
            }
            else if(source == SelectionDialog.this.okButton) {
               confirm(e);
            }
         }
      };
      this.none.addActionListener(listener);
      this.okButton.addActionListener(listener);

      this.setDefaultButton(okButton);
      this.setCancelButton(none);
   }

   public void addNotify() {
      // Resize based on components
      Dimension size = this.getSize();

      super.addNotify();

      // Don't move anything twice!
      if(this.laidOut) return;

      // For example, with zero insets before the peer and left=right=4, top=23, bottom=4 after it,
      // 430x180 becomes 438x207.
      this.setSize(
         this.getInsets().left + this.getInsets().right + size.width,
         this.getInsets().top + this.getInsets().bottom + size.height
      );

      Component[] components = this.getComponents();
      // Each child is moved right and down by the left and top insets so it clears the window
      // border.
      for(int i = 0; i < components.length; i++)  {
         Point oldLocation = components[i].getLocation();
         oldLocation.translate(
            this.getInsets().left, this.getInsets().top
         );
         components[i].setLocation(oldLocation);
      }

      // Don't move anything twice!
      this.laidOut = true;
   }

   public void cancel(WindowEvent e) {
      this.selection = -1;
      this.setVisible(false);
   }

   public void cancel(ActionEvent e) {
      this.selection = -1;
      this.setVisible(false);
   }

   public void confirm(ActionEvent e) {
      // The list's selected row is kept as an index into items, which getSelection relies on.
      this.selection = this.list.getSelectedRow();
      this.setVisible(false);
   }

   public void setItems(Vector items) {
      this.list.clearItems();
      int n = items.size();
      if(n > 0) {
         for(int i = 0; i < n; i += 1) {
            Report report = (Report)items.elementAt(i);
            this.list.appendItem(report.getTitle());
         }
         // Preselecting the first row lets OK confirm without a click, while an empty vector
         // leaves nothing selected.
         this.list.selectRow(0);
      }
      this.items = items;
   }

   public Report getSelection() {
      if(this.selection != -1) {
         // Items must hold Report objects, in the same order that setItems appended their titles.
         return (Report)this.items.elementAt(this.selection);
      }
      else {
         return null;
      }
   }
}
