/*
 * Reads a property by calling the public no-argument method named "get" plus the name, so a name
 * of "Price" calls getPrice(); any failure is rethrown as an Error.
 */
package app.chart.binding;

public class GetterAccessor extends PropertyPath
{
    public GetterAccessor(String name) { super(name);}

    @Override
    public Object readValue(Object instance){
        try{
            return instance.getClass().getMethod("get" + name).invoke(instance);
        } catch (Exception e) {
            throw new Error(e);
        }
    }
}
