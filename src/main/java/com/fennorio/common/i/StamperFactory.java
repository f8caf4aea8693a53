/*
 * Builder that StamperRegistry stores for ImageStamper; each create call prints a decoded message
 * and returns a fresh instance.
 */
package com.fennorio.common.i;

import com.fennorio.common.i.b.ImageStamper;

import unnamed.StringDecoder;

class StamperFactory implements StamperRegistry.ABarcodeClassBuilder
{
    @Override
    public Stamper create()
    {
        System.out.println(StringDecoder.decode(""));
        return new ImageStamper();
    }

}
