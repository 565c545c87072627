/*
 * Holds the text and numeric settings of one parameter as public fields, which callers read and
 * set directly; copy yields a separate instance with the same values.
 */
package unnamed;

public class ParameterSet
{
    public String  label               = "";
    public String  units               = "";
    public String  description         = "";
    public String  format              = "";
    public String  path                = "";
    public double  minimum             = 0.0;
    public double  maximum             = 0.0;
    public String  pattern             = "";
    public double  tolerance           = 1e-12;
    public double  upperLimit          = 9.99999999999e9;
    public String  comment             = "";
    
    public double  step                = 0.;

    /**
     * Strings are shared and doubles are copied by value, so assigning a field of the copy never
     * changes this object.
     */
    public ParameterSet copy()
    {
        // The new object starts with the defaults, but all twelve fields are then overwritten, so
        // no default survives.
        ParameterSet copy = new ParameterSet();
        
        copy.label       = this.label       ;
        copy.units       = this.units       ;
        copy.description = this.description ;
        copy.format      = this.format      ;
        copy.path        = this.path        ;
        copy.minimum     = this.minimum     ;
        copy.maximum     = this.maximum     ;
        copy.pattern     = this.pattern     ;
        copy.tolerance   = this.tolerance   ;
        copy.upperLimit  = this.upperLimit  ;
        copy.comment     = this.comment     ;
        copy.step        = this.step        ;
        
        return copy;
    }
}
