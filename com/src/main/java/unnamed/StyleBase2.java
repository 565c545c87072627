package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps an owner and a list of listeners that are notified once.
 */
public class StyleBase2
     implements Owner {

   public Vector listeners = new Vector();
   public Object owner = this;


   /**
    * Class constructor.
    */
   public StyleBase2() {
      // Don't do anything.  Vector is already initialized.
   }


   /**
    * Sets the owner.
    * 
    * @param owningObject 
    *           The owner to set
    */
   public void setOwner(Owner owningObject)
   {
      owner = owningObject;
   }


   /**
    * Adds the listener passed in as an argument to the listener vector
    * in this object.
    * 
    * @param listener
    *           The listener to add
    */
   public void addListener(ElementListener listener)
   { 
      listeners.addElement(listener);
   }


   /**
    * Notify all listeners with an event for the owner, then drop them.
    */
   public void notifyListeners()
   {
      // Each listener gets a separate event for the current owner. The list is then cleared, so
      // each registration is notified once. A listener added twice is called twice.
      synchronized(listeners)
      {
         Enumeration iter = listeners.elements();
         ElementEvent event;
         Object aBlock;
      
         while (iter.hasMoreElements())
         {
            aBlock = iter.nextElement();
            event = new ElementEvent(owner);
            ((ElementListener)aBlock).elementChanged(event);
         }
      
         // There is no need to keep the pointers to the listener.  Release
         // the storage.
         listeners.removeAllElements();
      }
   }
}
