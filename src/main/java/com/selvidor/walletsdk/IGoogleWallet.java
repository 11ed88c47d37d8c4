/*
 * Defines a Binder interface with one one-way call that hands a wallet order and a callback binder
 * to the implementing side. Callers turn an IBinder into an IGoogleWallet with Stub.asInterface,
 * which gives either the local object or a Proxy. The Proxy writes the interface token, the order
 * with a presence flag, and the callback binder into a Parcel, then sends it without waiting for a
 * reply. Stub.onTransact checks the token, reads the same fields in the same order and dispatches
 * to walletPay, which a subclass implements.
 */
package com.selvidor.walletsdk;

/**
 *google钱包支付
 */
public interface IGoogleWallet extends android.os.IInterface
{
  /**
   * Proxy writes this token and onTransact checks it, so both sides must use the same string or
   * enforceInterface rejects the call.
   */
  public static final java.lang.String DESCRIPTOR = "com.selvidor.walletsdk.IGoogleWallet";
  /** Default implementation for IGoogleWallet. */
  public static class Default implements com.selvidor.walletsdk.IGoogleWallet
  {
    /**
     * The payment request is ignored, and asBinder returns null, so this object has no Binder to
     * send.
     */
    @Override public void walletPay(com.selvidor.walletsdk.bean.WalletOrderInfo walletOrder, com.selvidor.walletsdk.IGoogleWalletCallback callback) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.selvidor.walletsdk.IGoogleWallet
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface on this binder return this object,
      // which is how asInterface skips the proxy for callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.selvidor.walletsdk.IGoogleWallet interface,
     * generating a proxy if needed.
     */
    public static com.selvidor.walletsdk.IGoogleWallet asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // In the same process this returns the object registered in the Stub constructor, so calls
      // reach it directly without parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.selvidor.walletsdk.IGoogleWallet))) {
        return ((com.selvidor.walletsdk.IGoogleWallet)iin);
      }
      // Otherwise the binder is remote, and calls are wrapped in a Proxy that marshals them.
      return new com.selvidor.walletsdk.IGoogleWallet.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Only user-defined codes carry the token; system codes such as INTERFACE_TRANSACTION arrive
      // without one.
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
        case TRANSACTION_walletPay:
        {
          com.selvidor.walletsdk.bean.WalletOrderInfo _arg0;
          // Reads must follow the order Proxy.walletPay writes: presence flag and order first,
          // then the callback binder; a zero flag yields a null order.
          _arg0 = _Parcel.readTypedObject(data, com.selvidor.walletsdk.bean.WalletOrderInfo.CREATOR);
          com.selvidor.walletsdk.IGoogleWalletCallback _arg1;
          // A null binder gives a null callback; a local binder gives the callback object itself.
          _arg1 = com.selvidor.walletsdk.IGoogleWalletCallback.Stub.asInterface(data.readStrongBinder());
          // Nothing is written to reply because the call is one-way.
          this.walletPay(_arg0, _arg1);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.selvidor.walletsdk.IGoogleWallet
    {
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
      @Override public void walletPay(com.selvidor.walletsdk.bean.WalletOrderInfo walletOrder, com.selvidor.walletsdk.IGoogleWalletCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(_data, walletOrder, 0);
          _data.writeStrongInterface(callback);
          // FLAG_ONEWAY sends the call with no reply parcel, so walletPay returns before the
          // receiver runs, and any result can only come back through the callback.
          mRemote.transact(Stub.TRANSACTION_walletPay, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          // The pooled Parcel is returned in finally even when transact throws.
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_walletPay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void walletPay(com.selvidor.walletsdk.bean.WalletOrderInfo walletOrder, com.selvidor.walletsdk.IGoogleWalletCallback callback) throws android.os.RemoteException;
  static class _Parcel {
    static private <T> T readTypedObject(
        android.os.Parcel parcel,
        android.os.Parcelable.Creator<T> c) {
      // The leading int written by writeTypedObject says whether an object follows; 0 means null
      // and nothing more is read.
      if (parcel.readInt() != 0) {
          return c.createFromParcel(parcel);
      } else {
          return null;
      }
    }
    static private <T extends android.os.Parcelable> void writeTypedObject(
        android.os.Parcel parcel, T value, int parcelableFlags) {
      // Writing 1 plus the fields, or a lone 0 for null, lets the reader tell a missing object
      // from an empty one.
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
}
