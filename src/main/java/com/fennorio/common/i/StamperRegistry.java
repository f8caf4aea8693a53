/*
 * Maps Stamper classes to builders. The static registry is a StamperRegistry whose constructor
 * pre-registers ImageStamper. createStamper fetches the builder for a class and asks it for a new
 * instance.
 */
package com.fennorio.common.i;

import com.fennorio.common.i.b.ImageStamper;

import java.util.HashMap;

public class StamperRegistry extends HashMap<Class<? extends Stamper>, StamperRegistry.ABarcodeClassBuilder>
{
    private static final long serialVersionUID = -7009134119614493166L;

    public StamperRegistry()
    {
        super();
        this.put(ImageStamper.class, new StamperFactory());
    }
    
    public static Stamper createStamper(Class<? extends Stamper> cls)
    {
        ABarcodeClassBuilder builder = registry.get(cls);
        // An unregistered class gives null, not an exception.
        if(builder == null)
        {
            return null;
        }
        return builder.create();
    }
    
    public static HashMap<Class<? extends Stamper> , StamperRegistry.ABarcodeClassBuilder> registry = new StamperRegistry();
    
    interface ABarcodeClassBuilder
    {
        public Stamper create();
    }
}
