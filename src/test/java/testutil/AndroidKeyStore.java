/*
 * Registers an in-memory JCA provider named "AndroidKeyStore" that offers a KeyStore and an AES
 * KeyGenerator, both backed by the static KEYS map. The App subclass empties the map and swaps in
 * a new provider before the base application starts, so code in its onCreate already finds a
 * working store. Generator takes the alias from a KeyGenParameterSpec at init and stores a fresh
 * key under that alias. Store only reads, lists and deletes the entries Generator made.
 */
package testutil;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import info.quatavel.edw.base.BaseApplication;

/**
 * What a phone has and Robolectric's host lacks: the Android Keystore, which makes AES keys and
 * keeps them by alias (here in memory, empty for each test).
 */
public final class AndroidKeyStore extends Provider {
    /**
     * Static, so the separate Generator and Store instances the JCA creates all see the same keys.
     * It is emptied only when App starts.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private AndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "the Android Keystore, in memory");
        // Each entry maps a service type and algorithm to a class name, which the JCA loads and
        // creates reflectively through a public no-argument constructor.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** The app's Application, started with an empty keystore (robolectric.properties names it). */
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            KEYS.clear();
            // Security.addProvider does nothing when a provider with the same name is already
            // installed, for example from an earlier App start, so the old one is removed first.
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new AndroidKeyStore());
            super.onCreate();
        }
    }

    public static class Generator extends KeyGeneratorSpi {
        /**
         * Set only by the spec-taking init, so engineGenerateKey needs that init first;
         * ConcurrentHashMap does not accept a null key.
         */
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any spec other than a KeyGenParameterSpec fails here with a ClassCastException.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec names the key");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec names the key");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 32 random bytes make a 256-bit AES key.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // A second key generated for the same alias replaces the first.
            KEYS.put(alias, key);
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and an unknown alias gives null.
            return KEYS.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // The generator makes only secret keys, so every stored alias counts as a key entry.
            return KEYS.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        /**
         * Does nothing, so the KeyStore.load call the API requires before use succeeds, and the
         * contents come only from KEYS.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Entries are only ever added by Generator, so both setKeyEntry forms refuse.
            throw new UnsupportedOperationException("keys are made by the generator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by the generator");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("no certificates");
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("kept in memory");
        }
    }
}
