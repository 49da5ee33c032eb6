(function () {
  if (window.__vdFacebookInjected || typeof browser === 'undefined') return;
  window.__vdFacebookInjected = true;
  function report(src, poster) {
    if (/^https?:/i.test(src || '')) browser.dispatchJSAction('action_video_click', JSON.stringify({videoSrc: src, poster: poster || ''}));
  }
  document.addEventListener('click', function (e) {
    for (var n = e.target; n && n.getAttribute; n = n.parentNode) {
      var d = n.getAttribute('data-store');
      if (!d || d.indexOf('src') < 0) continue;
      try { d = JSON.parse(d); } catch (err) { continue; }
      if (d.src) { report(d.src, ''); return; }
    }
  }, true);
  document.addEventListener('click', function (e) {
    var a = e.target.closest ? e.target.closest('article') : null;
    var v = a ? a.getElementsByTagName('video')[0] : null;
    if (v) report(v.currentSrc || v.src, v.poster);
  }, true);
})();
