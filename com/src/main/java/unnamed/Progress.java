/*
 * Records a progress value against a default maximum of 100, set directly by setProgress; noteStep
 * and onStep change no state.
 */
package unnamed;

public class Progress implements ProgressListener2 {
    public ProgressUnit unit;

    /// current progress, max
    public double progress;
    public double max;
    public Progress(){
        unit = ProgressUnit.DEFAULT;
        max = 100.0;
        progress = 0.0;
    }

    public void setProgress(double progress){
        this.progress = progress;
    }

    public void noteStep(int step){
        Integer i = new Integer(step);
    }

    public void onStep(int step) {
    }
}
