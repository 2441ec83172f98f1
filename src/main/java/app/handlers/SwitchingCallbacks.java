/*
 * Gathers many small single-method callbacks in one class. Methods that read kind switch on their
 * own values: 1 to 3 for apply, 4 for evaluate, 5 and 6 for isIncluded, 9 and 10 for then, 17 and
 * 18 for get, 21 to 23 for extract, 25 and 26 for fromBundle, and 28 for getNotificationId. Any
 * other value falls to the method's default branch, and the remaining methods ignore kind
 * entirely.
 */
package app.handlers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import androidx.arch.core.util.Function;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.media3.common.Bundleable;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.session.CommandButton;
import androidx.media3.session.DefaultMediaNotificationProvider;
import androidx.media3.session.MediaSession;
import androidx.work.impl.model.WorkSpec;

import callbacks.Acceptor;

import coil.EventListener;
import coil.request.ImageRequest;

import collections.CollectionHelper;

import com.facebook.login.LoginManager;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.syrino.android.app.callbacks.MNResponder;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel;

import files.FileAttributeSupplier;

import io.intercom.android.sdk.utilities.commons.TimeProvider;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import login.FacebookLoginCallback;

import media.ProgressButtonAction;

import permissions.FilePermissions;

/**
 * Implements several callback interfaces; {@code kind} selects the behaviour.
 */
public final class SwitchingCallbacks implements
	MNResponder,
	FileAttributeSupplier,
	Transformer,
	Id3Decoder.FramePredicate,
	TextInclusionStrategy,
	ObservableOnSubscribe,
	SuccessContinuation,
	VisualTransformation,
	ShapeAppearanceModel.CornerSizeUnaryOperator,
	TimeProvider,
	Function,
	Acceptor,
	EventListener.Factory,
	LibraryVersionComponent.VersionExtractor,
	Bundleable.Creator,
	DefaultMediaNotificationProvider.NotificationIdProvider
{
	/**
	 * Set at construction and never changed; each switch compares it only against its own values,
	 * so an unrelated kind takes that method's default branch.
	 */
	public final int kind;

	public SwitchingCallbacks(int kind) {
		this.kind = kind;
	}

	@Override
	public Object accept_2(Object value)
	{
		// The value is only cast, so a non-null argument of another type throws ClassCastException
		// before the back press happens.
		IconGutterModel model = (IconGutterModel)value;
		MBApplication.getMainActivity().onBackPressed();
		AppUtil.hideKeyboard();
		// TRUE is returned on every call, after the back press and the keyboard hide.
		return Boolean.TRUE;
	}

	@Override
	public Object accept( Object value )
	{
		// Delegates, so both entry points behave the same.
		return accept_2( value );
	}

	@Override
	public CornerSize apply( CornerSize m )
	{
		// Only absolute sizes are replaced; every other CornerSize is returned as given.
		if ( m instanceof AbsoluteCornerSize )
			m = ClampedCornerSize.createFromCornerSize( (AbsoluteCornerSize)m );

		return m;
	}

	@Override
	public EventListener create( ImageRequest v )
	{
		// Every image request gets the no-op listener.
		return EventListener.NONE;
	}

	@Override
	public long currentTimeMillis()
	{
		return System.currentTimeMillis();
	}

	@Override
	public boolean evaluate( int version,
	                         int id0,
	                         int id1,
	                         int id2,
	                         int id3 )
	{
		boolean match;

		switch (kind) {
			case 4: {
				match = false;
				break;
			}

			default: {
				// The first three ids must equal one of two fixed triples, and the fourth must
				// also match unless version is 2, where it is ignored. For example, ids 67, 79,
				// 77, 0 fail at version 3 but pass at version 2. Kind 4 rejects every frame.
				match = ((id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || version == 2)) ||
						(id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || version == 2)));
				break;
			}
		}

		return match;
	}

	@Override
	public String extract(Object context0) {
		int kind = this.kind;
		Context context = (Context) context0;
		// Kinds 21 and 22 report the target and the minimum SDK from the app's ApplicationInfo,
		// and a null ApplicationInfo yields "".
		if (kind == 21) {
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
		} else if (kind == 22) {
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			return applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
		} else if (kind == 23) {
			int sdkInt = Build.VERSION.SDK_INT;
			// Features are checked in a fixed order, so a device reporting both television and
			// watch gives "tv". The SDK check short-circuits, so the embedded feature is queried
			// only on API 26 and above. A device matching none gives "".
			return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv"
					: context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch"
					: context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto"
					: sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")
					? "embedded" : "";
		} else {
			// Every other kind reports the installer package; a null name gives "" without calling
			// FirebaseCommonRegistrar.a.
			String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
			return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
		}
	}

	@Override
	public TransformedText filter( AnnotatedString m )
	{
		// Identity mapping: the text is returned unchanged, and offset n maps to offset n in both
		// directions.
		return new TransformedText( m, OffsetMapping.Companion.getIdentity() );
	}

	@Override
	public Bundleable fromBundle( Bundle b )
	{
		// Kind picks which type reads the bundle.
		switch (kind) {
			case 25: {
				return CommandButton.fromBundle( b );
			}

			case 26: {
				return ProgressButtonAction.fromBundle( b );
			}

			default: {
				return androidx.media3.session.b.e( b );
			}
		}
	}

	@Override
	public FileAttribute get()
			throws IOException
	{
		switch (kind) {
			case 17: {
				// Kinds 17 and 18 give POSIX permission attributes for files and for directories;
				// any other kind throws, naming the default file system in the message.
				return PosixFilePermissions.asFileAttribute(FilePermissions.filePermissions());
			}

			case 18: {
				return PosixFilePermissions.asFileAttribute(FilePermissions.directoryPermissions());
			}

			default: {
				throw new IOException( "unrecognized FileSystem type " + FileSystems.getDefault() );
			}
		}
	}

	@Override
	public int getNotificationId( MediaSession b )
	{
		int nid;

		switch (kind) {
			case 28: {
				// Both branches give 1001, so every kind uses the same notification id.
				final int NOTIFICATION_ID = 1001;
				nid = NOTIFICATION_ID;
				break;
			}

			default: {
				nid = 1001;
				break;
			}
		}

		return nid;
	}

	@Override
	public boolean isIncluded( Rect m,
	                           Rect n )
	{
		boolean a;

		switch (kind) {
			case 5: {
				// Kind 5 counts any overlap.
				a = m.overlaps( n );
				break;
			}

			case 6: {
				// Kind 6 needs m fully inside n, edges included; an empty n contains nothing, not
				// even an equal empty m.
				a = ( !n.isEmpty()               &&
				      m.getLeft() >= n.getLeft() &&
				      m.getRight() <= n.getRight() &&
				      m.getTop() >= n.getTop() &&
				      m.getBottom() <= n.getBottom() );
				break;
			}

			default: {
				// The default tests whether m's centre lies in n, counting the left and top edges
				// but not the right and bottom. For example, m from 0 to 10 has centre 5, which is
				// inside n from 5 to 20 but not inside n from 0 to 5. Rect coordinates are floats,
				// so a 0-to-3 span centres at 1.5 with no rounding.
				a = ( m.getLeft() + m.getRight() ) / 2 >= n.getLeft() && ( m.getLeft() + m.getRight() ) / 2 < n.getRight() && ( m.getTop() + m.getBottom() ) / 2 >= n.getTop() && ( m.getTop() + m.getBottom() ) / 2 < n.getBottom();
				break;
			}
		}

		return a;
	}

	@Override
	public void subscribe( ObservableEmitter emitter )
	{
		LoginManager loginManager = LoginManager.getInstance();
		// The callback is registered before login starts, so the login result can reach the
		// emitter through the main activity's callback manager.
		loginManager.registerCallback( MBApplication.getMainActivity().getCallbackManager(), new FacebookLoginCallback( emitter ) );

		loginManager = LoginManager.getInstance();
		// The read permissions requested are the public profile and email.
		List<String> permissionRequestList = Arrays.asList(new String[]{ "public_profile", "email" });

		loginManager.logInWithReadPermissions( MBApplication.getMainActivity(), permissionRequestList );
	}

	@Override
	public Task then( Object v )
	{
		// Every kind returns a finished task with a null result. The value is only cast, to
		// ConfigContainer for kind 9 and to FetchResponse otherwise, so a wrong type throws
		// ClassCastException.
		switch (kind) {
			case 9: {
				ConfigContainer m = (ConfigContainer)v;
				return Tasks.forResult( null );
			}

			case 10: {
				ConfigFetchHandler.FetchResponse n = (ConfigFetchHandler.FetchResponse)v;
				return Tasks.forResult( null );
			}

			default: {
				ConfigFetchHandler.FetchResponse response = (ConfigFetchHandler.FetchResponse)v;
				return Tasks.forResult( null );
			}
		}
	}

	@Override
	public Object apply( Object v )
	{
		Object obj = null;
		switch (kind) {
			case 1: {
				Cursor m = (Cursor)v;

				int count = m.getCount();
				boolean z = false;
				// Kind 1 answers whether the cursor has any rows: a count of 0 gives false.
				if (count > 0) {
					z = true;
				}
				obj = z;
				return obj;
			}

			case 2: {
				Cursor m = (Cursor)v;

				ArrayList arrayList = new ArrayList();
				// Reads from the cursor's current position to its end, building one
				// TransportContext per row. Column 1 is the backend name, column 2 the priority
				// value, and column 3 optional Base64 extras, where null stays null. An empty
				// cursor gives an empty list.
				while ( m.moveToNext() )
				{
					TransportContext.Builder priority = TransportContext.builder()
					                                         .setBackendName( m.getString( 1 ) )
					                                         .setPriority( PriorityMapping.valueOf( m.getInt( 2 ) ) );

					String string = m.getString( 3 );
					// Flag 0 is Base64.DEFAULT.
					byte[] decode = string == null ? null : Base64.decode( string, 0 );

					priority = priority.setExtras( decode );
					TransportContext transportContext = priority.build();

					arrayList.add( transportContext );
				}

				obj = arrayList;
				return obj;
			}

			case 3: {
				PerfMetric z = (PerfMetric)v;
				// Kind 3 returns the metric's encoded bytes.
				return z.toByteArray();
			}

			default: {
				List list = (List) v;

				// A null list gives null rather than an empty list; otherwise each WorkInfoPojo is
				// converted in order.
				if (list != null) {
					ArrayList arrayList = new ArrayList( CollectionHelper.collectionSizeOrDefault( list, 10 ) );
					for (Object b : list) {
						WorkSpec.WorkInfoPojo workInfo = (WorkSpec.WorkInfoPojo) b;
						arrayList.add( workInfo.toWorkInfo() );
					}
					obj = arrayList;
				}

				return obj;
			}
		}
	}

}
