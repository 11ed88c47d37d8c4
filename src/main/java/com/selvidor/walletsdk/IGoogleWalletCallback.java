/*
 * Defines the Binder interface through which a payment result, a ValidataInfo, is handed back as a
 * one-way call. Stub.asInterface gives the local object when the binder lives in this process, and
 * otherwise a Proxy. Proxy.onCallback writes the token and the result with a presence flag, then
 * sends them without waiting. On the receiving side, Stub.onTransact verifies the token, rebuilds
 * the ValidataInfo through its CREATOR and calls onCallback on the subclass.
 */
package com.selvidor.walletsdk;

/**
 *google钱包支付回调方法
 */
public interface IGoogleWalletCallback extends android.os.IInterface
{
  /**
   * Proxy writes this token and onTransact enforces it, so both ends must agree on it.
   */
  public static final java.lang.String DESCRIPTOR = "com.selvidor.walletsdk.IGoogleWalletCallback";
  /** Default implementation for IGoogleWalletCallback. */
  public static class Default implements com.selvidor.walletsdk.IGoogleWalletCallback
  {
    /**
     * The result is dropped, and asBinder gives null, so this object cannot stand in for a real
     * callback binder.
     */
    @Override public void onCallback(com.selvidor.walletsdk.bean.ValidataInfo validataInfo) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.selvidor.walletsdk.IGoogleWalletCallback
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // This lets queryLocalInterface return this instance, so in-process callers get it back
      // unwrapped.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.selvidor.walletsdk.IGoogleWalletCallback interface,
     * generating a proxy if needed.
     */
    public static com.selvidor.walletsdk.IGoogleWalletCallback asInterface(android.os.IBinder obj)
    {
      // A null binder maps to a null callback, not a proxy.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.selvidor.walletsdk.IGoogleWalletCallback))) {
        return ((com.selvidor.walletsdk.IGoogleWalletCallback)iin);
      }
      return new com.selvidor.walletsdk.IGoogleWalletCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // System transaction codes are outside this range and are not token-checked.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onCallback:
        {
          com.selvidor.walletsdk.bean.ValidataInfo _arg0;
          // A flag of 0 yields null; otherwise ValidataInfo.CREATOR reads the three strings in the
          // order its writeToParcel wrote them.
          _arg0 = _Parcel.readTypedObject(data, com.selvidor.walletsdk.bean.ValidataInfo.CREATOR);
          // No reply is written; the sender used FLAG_ONEWAY and passes no reply parcel.
          this.onCallback(_arg0);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.selvidor.walletsdk.IGoogleWalletCallback
    {
      /**
       * The binder every call goes to; it is set once in the constructor.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onCallback(com.selvidor.walletsdk.bean.ValidataInfo validataInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          // The token must come first so the receiver can check it before reading the result.
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, validataInfo, 0);
          // One-way: the call returns without waiting for onCallback to run on the other side.
          mRemote.transact(Stub.TRANSACTION_onCallback, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          // Always recycles the Parcel, even when transact throws.
          _data.recycle();
        }
      }
    }
    /**
     * This value equals walletPay's code in IGoogleWallet; the two interfaces are told apart by
     * their descriptors.
     */
    static final int TRANSACTION_onCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void onCallback(com.selvidor.walletsdk.bean.ValidataInfo validataInfo) throws android.os.RemoteException;
  static class _Parcel {
    static private <T> T readTypedObject(
        android.os.Parcel parcel,
        android.os.Parcelable.Creator<T> c) {
      if (parcel.readInt() != 0) {
          return c.createFromParcel(parcel);
      } else {
          return null;
      }
    }
    static private <T extends android.os.Parcelable> void writeTypedObject(
        android.os.Parcel parcel, T value, int parcelableFlags) {
      // A 1 followed by the fields marks a present object; a single 0 marks null.
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
}
