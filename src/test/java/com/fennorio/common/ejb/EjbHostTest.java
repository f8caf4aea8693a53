/*
 * Starts an embedded OpenEJB container once for the whole class and checks that the deployed
 * session beans can be reached by their bound JNDI names, both local and remote, through
 * JndiLocator, EjbLocator and LocalObjectCache. The other tests run clients and beans end to end:
 * a round trip through a serialized handle, a log call that passes through the logging bean into
 * log4j, clients failing when their bean name is not bound, and the failures the application-init
 * and primary-key beans raise. Every test uses the one container that startContainer opens before
 * the first test and stopContainer closes after the last.
 */
package com.fennorio.common.ejb;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fennorio.base.ejb.ServiceHome;
import com.fennorio.base.locator.EjbLocator;
import com.fennorio.common.appinit.ejb.AppInitConfig;
import com.fennorio.common.appinit.ejb.AppInitHome;
import com.fennorio.common.appinit.ejb.AppInitLocal;
import com.fennorio.common.appinit.ejb.AppInitLocalHome;
import com.fennorio.common.appinit.ejb.AppInitRemote;
import com.fennorio.common.d.keys.KeyGeneratorClient;
import com.fennorio.common.d.logging.LogClient;
import com.fennorio.common.ejb.api.PrimaryKeyLocalHome;
import com.fennorio.common.ejb.api.PrimaryKeyRemoteHome;
import com.fennorio.common.exception.KeyGenerationException;
import com.fennorio.common.logging.ejb.LoggingServiceHome;
import com.fennorio.common.logging.ejb.LoggingServiceLocalHome;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EjbHostTest {
    /**
     * Shared by all tests. Creating this InitialContext boots the embedded container, and closing
     * it shuts the container down.
     */
    private static Context container;

    @BeforeClass
    public static void startContainer() throws Exception {
        // Set as a system property so that the no-argument new InitialContext() calls, in the
        // tests and inside the locators, also resolve against the embedded container and not only
        // the context built here.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        Properties props = new Properties();
        // With this setting, closing the context destroys the embedded container instead of only
        // releasing the context.
        props.put("openejb.embedded.initialcontext.close", "destroy");
        container = new InitialContext(props);
    }

    @AfterClass
    public static void stopContainer() throws Exception {
        // Null when startContainer failed before assigning the context; the check keeps that from
        // adding a NullPointerException here.
        if (container != null) {
            container.close();
        }
        // Cleared so that test classes run later in the same JVM do not pick up the embedded
        // factory.
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
    }

    @Test
    public void beansDeployAndHomesAreFoundByBoundNames() throws Exception {
        JndiLocator locator = JndiLocator.getInstance();
        // Local homes are found by name alone with lookupLocalHome; remote homes go through
        // lookupHome, which also takes the expected home interface.
        assertTrue(locator.lookupLocalHome("AppInitBeanLocalHome") instanceof AppInitLocalHome);
        assertTrue(locator.lookupLocalHome("LoggingServiceBeanLocalHome") instanceof LoggingServiceLocalHome);
        assertTrue(locator.lookupLocalHome("PrimaryKeySessionBeanLocalHome") instanceof PrimaryKeyLocalHome);
        assertTrue(locator.lookupHome("AppInitBeanRemoteHome", AppInitHome.class) instanceof AppInitHome);
        assertTrue(locator.lookupHome("LoggingServiceBeanRemoteHome", LoggingServiceHome.class) instanceof LoggingServiceHome);
        assertTrue(locator.lookupHome("PrimaryKeySessionBeanRemoteHome", PrimaryKeyRemoteHome.class) instanceof PrimaryKeyRemoteHome);
        // Unlike JndiLocator.lookupHome, EjbLocator.lookup with ServiceHome must return an
        // EJBObject, which is a bean instance and not its home.
        assertTrue(new EjbLocator().lookup("ServiceBeanRemoteHome", ServiceHome.class) instanceof EJBObject);
        LocalObjectCache cache = LocalObjectCache.getInstance();
        // Called twice with the same name, and the second call must also return a local object, so
        // whatever the cache kept from the first call has to be usable again.
        assertTrue(cache.createLocalObject("ServiceBeanLocalHome") instanceof EJBLocalObject);
        assertTrue(cache.createLocalObject("ServiceBeanLocalHome") instanceof EJBLocalObject);
    }

    @Test
    public void serializedHandleGivesBackTheBean() throws Exception {
        AppInitRemote remote = ((AppInitHome) JndiLocator.getInstance()
                .lookupHome("AppInitBeanRemoteHome", AppInitHome.class)).create();
        // The remote object's handle is serialized and then deserialized back into an EJBObject.
        // isIdentical shows it refers to the same bean as the original reference.
        EJBObject back = JndiLocator.deserializeEjbObject(JndiLocator.serializeHandle(remote));
        assertTrue(back.isIdentical(remote));
    }

    @Test
    public void logClientLogsThroughTheBean() {
        // Filled by the appender below. Each entry is the level and the message joined by one
        // space, e.g. "INFO order 42 shipped".
        List<String> received = new ArrayList<>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                received.add(event.getLevel() + " " + event.getMessage());
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        };
        // Added to the root logger so that events from any logger reach it. It is removed in
        // finally so a failing call cannot leave it attached for later tests.
        Logger.getRootLogger().addAppender(appender);
        try {
            // The message is sent through the logging bean found by its remote home name. It must
            // come back as an INFO event in this JVM's log4j, which the embedded container shares.
            new LogClient("LoggingServiceBeanRemoteHome").info("order 42 shipped");
        } finally {
            Logger.getRootLogger().removeAppender(appender);
        }
        // Using the list as the assertion message shows what was actually logged if the expected
        // entry is missing.
        assertTrue(received.toString(), received.contains("INFO order 42 shipped"));
    }

    @Test
    public void clientsFailAtOnceWhenTheirServiceIsNotFound() {
        // Both clients must throw from their constructors when the name is not bound, with the
        // locator's EjbException wrapped inside an EJBException, instead of failing later on first
        // use.
        EJBException log = assertThrows(EJBException.class, () -> new LogClient("NoSuchBeanRemoteHome"));
        assertTrue(log.getCausedByException() instanceof EjbException);
        EJBException keys = assertThrows(EJBException.class, () -> new KeyGeneratorClient("NoSuchBeanRemoteHome"));
        assertTrue(keys.getCausedByException() instanceof EjbException);
    }

    @Test
    public void initAppMarksApplicationInitializedEvenWhenItStops() throws Exception {
        // Looked up straight through InitialContext, bypassing JndiLocator, to get the local
        // interface.
        AppInitLocal appInit = ((AppInitLocalHome) new InitialContext().lookup("AppInitBeanLocalHome")).create();
        AppInitConfig config = new AppInitConfig();
        config.appName = "shop";
        config.configDir = "conf";
        // the hidden JNDI name "" gives back the naming context itself, which is then cast to String
        EJBException first = assertThrows(EJBException.class, () -> appInit.initApp(config));
        assertTrue(first.getCause() instanceof ClassCastException);
        // A second call with the same config must return normally. The test name ties this to the
        // first, failed call having already recorded the application as initialized.
        appInit.initApp(config);
    }

    @Test
    public void newPrimaryKeyEndsAtHiddenDataSourceName() throws Exception {
        // the client hands the remote failure on as a key-generation failure, not as a null key
        KeyGeneratorClient client = new KeyGeneratorClient("PrimaryKeySessionBeanRemoteHome");
        assertThrows(KeyGenerationException.class, () -> client.generateKey("ITEM"));
        // The same failure without the client: calling the bean through its local home exposes the
        // EJBException and its ClassCastException cause directly.
        PrimaryKeyLocalHome home = (PrimaryKeyLocalHome) new InitialContext().lookup("PrimaryKeySessionBeanLocalHome");
        EJBException e = assertThrows(EJBException.class, () -> home.create().newPrimaryKey("ITEM"));
        assertTrue(e.getCause() instanceof ClassCastException);
    }
}
