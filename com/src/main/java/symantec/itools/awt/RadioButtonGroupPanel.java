package symantec.itools.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Panel;

public class RadioButtonGroupPanel extends Panel {

    private CheckboxGroup group = new CheckboxGroup();

    private void moveIntoGroup(Component c) {
        try {
            Checkbox radio = (Checkbox) c;
            boolean state = radio.getState();
            radio.setCheckboxGroup(group);
            // Joining the group can clear the state, so a checked box is reselected afterwards.
            if (state) {
                radio.setState(state);
            }
        }
        catch (ClassCastException e) {
            /* Catch the case where someone adds a non-Checkbox to this panel */
        }
    }

    /**
     * Runs for every add overload, so each added Checkbox joins this panel's group before being
     * added.
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        moveIntoGroup(comp);            // Move  button into our own CheckboxGroup
        super.addImpl(comp, constraints, index);
    }
}
