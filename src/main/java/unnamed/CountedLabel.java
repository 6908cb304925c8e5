/*
 * Holds a count and a label on top of cu1, both starting at zero and null, with k and l reading
 * and writing the inherited O field.
 */
package unnamed;

public class CountedLabel extends cu1 {
    public int count;
    public String label;

    public CountedLabel()
    {
        count = 0;
        label = null;

        O = tt1.I5;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }


    @Override
    public tt1 k() {
        return O;
    }

    @Override
    public void l(tt1 value) {
        O = value;
    }


    /**
     * Runs the super copy, then copies O, count and label from the source.
     */
    public CountedLabel(CountedLabel countedLabel)
    {
        super(countedLabel);
        this.O = countedLabel.O;
        this.count = countedLabel.count;
        this.label = countedLabel.getLabel();
    }
}
