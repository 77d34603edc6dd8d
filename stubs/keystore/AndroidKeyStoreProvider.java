/*
 * Stand-in for the AndroidKeyStore provider (key hardware): keys stay in this process, their
 * ciphers run the JDK's AES/GCM.
 */
package keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreProvider extends Provider {
    static final Map<String, StoreKey> KEYS = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "AndroidKeyStore stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
        put("SecretKeyFactory.AES", Factory.class.getName());
        // Like the platform's keys, these export no material (format null), so only this cipher takes them.
        put("Cipher.AES/GCM/NoPadding", Gcm.class.getName());
        put("Cipher.AES/GCM/NoPadding SupportedKeyClasses", StoreKey.class.getName());
    }

    // Puts the provider first, as the platform does at start; the launcher and tests call it.
    public static void install() {
        Security.removeProvider("AndroidKeyStore");
        Security.insertProviderAt(new AndroidKeyStoreProvider(), 1);
    }

    // Plays a new biometric enrollment: keys made with setInvalidatedByBiometricEnrollment(true) are lost for good.
    public static void enrollBiometric() {
        for (StoreKey key : KEYS.values()) {
            if (key.spec.isInvalidatedByBiometricEnrollment()) key.invalidated = true;
        }
    }

    public static final class StoreKey implements SecretKey {
        final byte[] raw;
        final KeyGenParameterSpec spec;
        volatile boolean invalidated;

        StoreKey(byte[] raw, KeyGenParameterSpec spec) {
            this.raw = raw;
            this.spec = spec;
        }

        @Override public String getAlgorithm() { return "AES"; }
        @Override public String getFormat() { return null; }
        @Override public byte[] getEncoded() { return null; }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Gives null for every alias; the platform's store reports when an existing entry was
         * made.
         */
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * Importing is refused here, setEntry included, since it lands in these methods; the
         * platform's store imports keys given a KeyProtection.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
        // Nothing to load: the store is always open.
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random;

        @Override protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException("needs a KeyGenParameterSpec"); }
        @Override protected void engineInit(int keySize, SecureRandom random) { throw new UnsupportedOperationException("needs a KeyGenParameterSpec"); }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("needs a KeyGenParameterSpec");
            this.spec = (KeyGenParameterSpec) params;
            this.random = random != null ? random : new SecureRandom();
        }

        // A new key replaces any entry under the spec's alias.
        @Override
        protected SecretKey engineGenerateKey() {
            // With no key size set, this makes a 256-bit key; the platform's AES generator
            // defaults to 128.
            byte[] raw = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 256) / 8];
            random.nextBytes(raw);
            StoreKey key = new StoreKey(raw, spec);
            KEYS.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    public static final class Factory extends SecretKeyFactorySpi {
        @Override
        protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpec) throws InvalidKeySpecException {
            if (!(key instanceof StoreKey) || keySpec != KeyInfo.class) throw new InvalidKeySpecException("only KeyInfo of AndroidKeyStore keys");
            KeyGenParameterSpec s = ((StoreKey) key).spec;
            return new KeyInfo(s.getKeystoreAlias(), false, 0, ((StoreKey) key).raw.length * 8, s.getKeyValidityStart(),
                    s.getKeyValidityForOriginationEnd(), s.getKeyValidityForConsumptionEnd(), s.getPurposes(), s.getEncryptionPaddings(),
                    s.getSignaturePaddings(), s.isDigestsSpecified() ? s.getDigests() : new String[0], s.getBlockModes(),
                    s.isUserAuthenticationRequired(), s.getUserAuthenticationValidityDurationSeconds(), s.getUserAuthenticationType(),
                    false, s.isUserAuthenticationValidWhileOnBody(), s.isUnlockedDeviceRequired(), s.isUserPresenceRequired(),
                    s.isInvalidatedByBiometricEnrollment(), s.isUserConfirmationRequired(), 0, s.getMaxUsageCount());
        }

        @Override protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException { throw new InvalidKeySpecException("keys are only generated"); }
        @Override protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException { throw new InvalidKeyException("keys are only generated"); }
    }

    // Refuses an invalidated key; otherwise runs the JDK's AES/GCM on the key's material.
    public static final class Gcm extends CipherSpi {
        private Cipher cipher;

        /**
         * Only the invalidated flag is checked here. Purposes, block modes and user-authentication
         * rules in the spec are not enforced, and a caller-chosen IV for encryption is accepted;
         * the platform refuses an init that breaks these, and by default refuses such an IV.
         */
        private void init(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
            StoreKey storeKey = (StoreKey) key;
            if (storeKey.invalidated) throw new KeyPermanentlyInvalidatedException();
            try {
                cipher = Cipher.getInstance("AES/GCM/NoPadding");
            } catch (GeneralSecurityException e) {
                throw new InvalidKeyException(e);
            }
            cipher.init(mode, new SecretKeySpec(storeKey.raw, "AES"), params, random);
        }

        @Override protected void engineInit(int mode, Key key, SecureRandom random) throws InvalidKeyException {
            try {
                init(mode, key, null, random);
            } catch (InvalidAlgorithmParameterException e) {
                throw new InvalidKeyException(e);
            }
        }
        @Override protected void engineInit(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException { init(mode, key, params, random); }
        @Override protected void engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
            try {
                init(mode, key, params == null ? null : params.getParameterSpec(GCMParameterSpec.class), random);
            } catch (java.security.spec.InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(e);
            }
        }
        @Override protected void engineSetMode(String mode) { }
        @Override protected void engineSetPadding(String padding) { }
        @Override protected int engineGetBlockSize() { return 16; }
        @Override protected int engineGetOutputSize(int inputLen) { return cipher.getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return cipher.getIV(); }
        @Override protected AlgorithmParameters engineGetParameters() { return cipher.getParameters(); }
        @Override protected byte[] engineUpdate(byte[] input, int offset, int len) { return cipher.update(input, offset, len); }
        @Override protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outOffset) throws ShortBufferException { return cipher.update(input, offset, len, output, outOffset); }
        @Override protected byte[] engineDoFinal(byte[] input, int offset, int len) throws IllegalBlockSizeException, BadPaddingException { return cipher.doFinal(input, offset, len); }
        @Override protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outOffset) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException { return cipher.doFinal(input, offset, len, output, outOffset); }
    }
}
